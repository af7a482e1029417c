/*
 * Makes a screen draw edge to edge beneath a transparent status bar; register and init both do
 * exactly what applyFullScreen does.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lays a screen out under a transparent status bar; the screen's own views apply the inset.
 */
public class ActivityLifecycleHelper {

    public static void register(Activity activity) {
        applyFullScreen(activity);
    }

    public static void init(Activity activity) {
        applyFullScreen(activity);
    }

    public static void applyFullScreen(Activity activity) {
        Window window = activity.getWindow();
        // The translucent-status flag would stop setStatusBarColor from taking effect, so it is
        // cleared before the window is allowed to paint the bar background.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
