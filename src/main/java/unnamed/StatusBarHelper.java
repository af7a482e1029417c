/*
 * Changes the status bar of an Activity's window: its colour, whether its icons are dark, and
 * whether content is laid out beneath it. The View overloads find the Activity by walking the
 * view's Context chain, and they do nothing when the view is null or no Activity is found. Each
 * system UI flag edit sets or clears only its own bits, so the calls can be combined in any order.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour, text style and full-screen mode, for an Activity or for the Activity a view
 * sits in (a view outside any Activity is ignored).
 */
public class StatusBarHelper {

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null) return;
        Window window = activity.getWindow();
        // A translucent status flag would override the colour set below, and the system bar
        // backgrounds flag is required for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setStatusBarColor(View view, int color) {
        setStatusBarColor(activityOf(view), color);
    }

    public static void setColor(View view, int color) {
        setStatusBarColor(view, color);
    }

    /** Light status bar: dark text and icons on a light bar. */
    public static void setLightStatusBar(Activity activity, boolean light) {
        if (activity == null) return;
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status bit changes; other visibility flags already on the decor view are
        // kept.
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    public static void setLightMode(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static void setDarkText(View view, boolean dark) {
        // Dark text means a light bar, so dark maps directly to light.
        setLightStatusBar(activityOf(view), dark);
    }

    /** Content drawn under the status bar (true) or below it (false). */
    public static void setImmersive(View view, boolean immersive) {
        Activity activity = activityOf(view);
        if (activity == null) return;
        View decor = activity.getWindow().getDecorView();
        // LAYOUT_FULLSCREEN lets content extend under the bar and LAYOUT_STABLE keeps the reported
        // insets steady; both are cleared together when immersive is false.
        int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(immersive ? flags | layoutFlags : flags & ~layoutFlags);
    }

    public static void setFullScreen(View view, boolean fullScreen) {
        setImmersive(view, fullScreen);
    }

    public static void resetFullScreen(View view) {
        setImmersive(view, false);
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // Looks up the platform dimension by name; when the system has no such resource the id is
        // 0 and the height is reported as 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    private static Activity activityOf(View view) {
        if (view == null) return null;
        Context context = view.getContext();
        // A view inflated through a ContextThemeWrapper holds a wrapper around the Activity, so
        // base contexts are unwrapped until an Activity appears or the chain ends.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
