/*
 * Turns the keep-screen-on window flag on or off; a null activity, or one without a window, is
 * ignored.
 */
package unnamed;

import android.app.Activity;
import android.view.WindowManager;

/**
 * A full-screen media page's window state: while the page plays (state false) the screen stays on;
 * back to normal (true) lets it sleep again.
 */
public class ActivityStateUtils {
    public static void setState(Activity activity, boolean normal) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        // true clears the flag and false sets it, e.g. setState(a, false) during playback keeps
        // the display lit.
        if (normal) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
