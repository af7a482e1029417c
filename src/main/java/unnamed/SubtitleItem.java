/*
 * Plain holder of one subtitle option; callers read and change its public fields directly.
 */
package unnamed;

/**
 * A subtitle choice of the vlog player: its type (1 English, 2 bilingual), label and whether it
 * is the one selected.
 */
public class SubtitleItem {
    public int type;
    public String label;
    public boolean selected;

    public SubtitleItem(int type, String label, boolean selected) {
        this.type = type;
        this.label = label;
        this.selected = selected;
    }
}
