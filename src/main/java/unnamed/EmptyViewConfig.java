/*
 * Plain settings object that the empty view reads; callers fill in the fields directly.
 */
package unnamed;

import android.view.View;

/**
 * What a study-centre empty view shows: its image, title, and a button (hidden without text).
 */
public class EmptyViewConfig {
    public int emptyImageRes;
    public String title;
    public String btnText;
    public View.OnClickListener btnClickListener;
}
