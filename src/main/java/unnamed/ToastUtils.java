/*
 * Shows toasts on a caller-supplied context. Every short-named variant delegates to show, so they
 * all behave identically, and only showLong uses the long duration.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts; the names callers use all show the message as given.
 */
public class ToastUtils {

    /**
     * The one place the short duration is chosen; a change here also changes showToast, showShort,
     * showShortToast, showHint and showMessage.
     */
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void showShort(Context context, String message) {
        show(context, message);
    }

    public static void showShortToast(Context context, String message) {
        show(context, message);
    }

    public static void showHint(Context context, String message) {
        show(context, message);
    }

    public static void showMessage(Context context, String message) {
        show(context, message);
    }

    public static void showLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
