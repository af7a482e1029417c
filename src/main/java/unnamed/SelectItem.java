/*
 * Plain mutable holder; the constructor sets both fields, and they may change later.
 */
package unnamed;

/** One option of a select sheet: its text and whether it is the current choice. */
public class SelectItem {
    public String text;
    public boolean selected;

    public SelectItem(String text, boolean selected) {
        this.text = text;
        this.selected = selected;
    }
}
