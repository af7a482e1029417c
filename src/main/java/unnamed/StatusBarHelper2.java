/*
 * Prepares a window for the study-centre screens. setup makes the status bar transparent and lets
 * content extend under it; setupWindow also hides the bar with the full-screen flag. Null windows
 * are ignored.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The study-centre screens' window: drawn under a transparent status bar, full screen.
 */
public class StatusBarHelper2 {

    /** Content laid out under a transparent status bar. */
    public static void setup(Window window) {
        if (window == null) return;
        // A coloured bar needs the same pair of flags; without them the transparent colour would
        // not apply.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** Full screen: the status bar hidden. */
    public static void setupWindow(Window window) {
        if (window == null) return;
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setup(window);
    }
}
