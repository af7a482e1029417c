/*
 * Dialog base that keeps the Activity it was built on, with the given theme, as context for
 * subclasses to use.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's view dialogs, shown over an Activity with a theme.
 */
public class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    protected Context context;

    public BaseDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.context = activity;
    }
}
