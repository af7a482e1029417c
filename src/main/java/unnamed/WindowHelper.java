package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/** Window state around full-screen media: normal (system bars shown) or full screen. */
public class WindowHelper {
    /**
     * @param normal true gives the window back its status bar; false lays the media over the
     *               whole screen (status bar hidden, screen kept on).
     */
    public static void updateWindow(Activity activity, boolean normal) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        if (normal) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
