/*
 * Puts one full-screen, untouchable, tinted overlay window above the app and other apps. The view
 * is kept in a static field that also serves as the open/closed flag. openEyeShield succeeds at
 * once if the overlay already exists. Otherwise it fails with ERROR_NO_PERMISSION or
 * ERROR_ADD_WINDOW, and stores the view only after the window manager has added it. closeEyeShield
 * removes the view and clears the field even if removal throws.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.cyvonex.appengine.eyeshield.EyesSwitchListener;

/**
 * Eye protection: a warm translucent layer over every screen, in a system overlay window (needs
 * the "draw over other apps" permission).
 */
public class EyeShieldUtils {
    /** No permission to draw over other apps. */
    public static final int ERROR_NO_PERMISSION = 1;
    /** The overlay window could not be added. */
    public static final int ERROR_ADD_WINDOW = 2;

    /**
     * In ARGB, the top byte 0x33 out of 255 makes the layer about 20% opaque.
     */
    private static final int SHIELD_COLOR = 0x33FFB300;
    private static View shieldView;

    public static boolean isEyeShieldOpen(Context context) {
        // The context is ignored. The answer is only whether this process currently holds an added
        // overlay.
        return shieldView != null;
    }

    public static void openEyeShield(Context context, EyesSwitchListener listener) {
        if (shieldView != null) {
            listener.onSuccess();
            return;
        }
        // The application context is used for the view and the window manager, so the overlay
        // never keeps an activity alive.
        Context app = context.getApplicationContext();
        if (!Settings.canDrawOverlays(app)) {
            listener.onFailure(ERROR_NO_PERMISSION, "no overlay permission");
            return;
        }
        View view = new View(app);
        view.setBackgroundColor(SHIELD_COLOR);
        // Uses TYPE_APPLICATION_OVERLAY from Android O on and TYPE_PHONE before. The window is not
        // focusable and not touchable, so touches and keys reach the windows below it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        try {
            ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
        } catch (RuntimeException e) {
            // String.valueOf turns a null exception message into the text "null".
            listener.onFailure(ERROR_ADD_WINDOW, String.valueOf(e.getMessage()));
            return;
        }
        shieldView = view;
        listener.onSuccess();
    }

    public static void closeEyeShield(Context context) {
        if (shieldView == null) {
            return;
        }
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        try {
            wm.removeView(shieldView);
        } catch (RuntimeException ignored) {
            // already gone with its window
        }
        // Cleared in every case, so a later open adds a fresh overlay.
        shieldView = null;
    }
}
