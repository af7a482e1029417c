/*
 * Static helpers for window insets and system bars. They give the status bar and navigation bar
 * heights in px and let a window extend into the display cutout. They also switch an Activity
 * between its normal state and full screen with the screen kept on, and keep a window's content
 * out from behind the navigation bar.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melderio.cyvonex.engine.utils.DensityUtils;

/**
 * Window state around full-screen media and dialogs: normal (system bars shown) or full screen,
 * on devices with a top inset (status bar / cutout).
 */
public class WindowHelper {

    /** Height of the top inset (the status bar), in px. */
    public static int getInsetSize(Context context) {
        return DensityUtils.getStatusBarHeight(context);
    }

    /** Lets the window draw into the cutout area too, so full screen covers it. */
    public static void applyInsetFix(Window window) {
        // The cutout mode attribute exists only from API 28 on, so older devices are left as they
        // are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(params);
        }
    }

    /**
     * @param normal true gives the window back its status bar; false lays the media over the
     *               whole screen (status bar hidden, screen kept on).
     */
    public static void updateWindow(Activity activity, boolean normal) {
        // With no activity or no window there is nothing to change.
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        if (normal) {
            // Full screen and keep-screen-on are set and cleared together, so the screen may sleep
            // again only after the media leaves full screen.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // SYSTEM_UI_FLAG_VISIBLE is 0, and setSystemUiVisibility replaces the whole value, so
            // this also removes the LAYOUT_FULLSCREEN flag that the other branch sets.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // LAYOUT_FULLSCREEN lays the content under the status bar area, so hiding the bar does
            // not shift the layout.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /** Height of the bottom navigation bar, in px (0 when the device has none). */
    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, and that gives 0 px;
        // otherwise the resource's pixel size is returned.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Keeps a bottom dialog above the navigation bar: the window stops drawing behind it. */
    public static void applyNavigationBarStyle(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // This call replaces every other system UI flag on the decor view with LAYOUT_STABLE
        // alone.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
