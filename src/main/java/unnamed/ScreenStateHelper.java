/*
 * Passes the flag to WindowHelper.updateWindow: true for the normal window, false for full screen.
 */
package unnamed;

import android.app.Activity;

/** Screen state of a review shown over a page: normal, or full screen while it plays. */
public class ScreenStateHelper {
    public static void setNormalState(Activity activity, boolean normal) {
        WindowHelper.updateWindow(activity, normal);
    }
}
