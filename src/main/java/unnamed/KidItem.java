/*
 * Mutable row model: name, avatar URL and the selected flag for the picker, with bean holding the
 * caller's own object for that child.
 */
package unnamed;

/**
 * One child offered in the switch-child picker.
 */
public class KidItem<T> {
    public String name;
    public String avatarUrl;
    public boolean selected;
    public T bean;

    public KidItem(String name, String avatarUrl, boolean selected, T bean) {
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.selected = selected;
        this.bean = bean;
    }
}
