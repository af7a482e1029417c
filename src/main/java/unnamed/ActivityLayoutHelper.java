/*
 * Sets two window options on a screen: the window resizes when the soft keyboard shows, so inputs
 * near the bottom stay visible, and the window is hardware accelerated.
 */
package unnamed;

import android.app.Activity;
import android.view.WindowManager;

/** Window set-up of a screen before its layout is set: the keyboard resizes the page, drawing is hardware accelerated. */
public class ActivityLayoutHelper {
    public static void setup(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }
}
