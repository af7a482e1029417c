/*
 * Plain data holder that pairs an int id, a title and a Drawable icon, each read and replaced
 * through its own getter and setter.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class DrawableItem {

    public Drawable icon;

    public int id;


    public String title;


    public Drawable getIcon() {
        return icon;
    }


    public int getId() {
        return id;
    }


    public String getTitle() {
        return title;
    }


    public void setIcon(Drawable icon) {
        this.icon = icon;
    }


    public void setId(int id) {
        this.id = id;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Leaves id at 0 and title and icon null until the setters run.
     */
    public DrawableItem() {

    }

    public DrawableItem(int id, String title, Drawable icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }
}
