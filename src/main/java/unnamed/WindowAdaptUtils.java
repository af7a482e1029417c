/*
 * Narrows a dialog's window to 60 percent of the display width.
 */
package unnamed;

import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

/** Dialogs on tablets: at most 60% of the screen wide, so a sheet does not stretch over it. */
public class WindowAdaptUtils {
    public static void adaptDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        // A dialog without a window is left unchanged.
        if (window == null) {
            return;
        }
        int screenWidth = dialog.getContext().getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams params = window.getAttributes();
        // Only the width changes, truncated to int: a display 1080 px wide gives 648 px, and the
        // height keeps its current layout value.
        params.width = (int) (screenWidth * 0.6f);
        window.setAttributes(params);
    }
}
