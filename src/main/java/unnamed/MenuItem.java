/*
 * Holds the label that a MenuDialog row shows, and the dialog hands the same object back to the
 * click listener.
 */
package unnamed;

/** One entry of a MenuDialog. */
public class MenuItem {
    public String text;

    public MenuItem(String text) {
        this.text = text;
    }
}
