/*
 * Shows a short toast on the application context from ApiEnvironment, so callers need no Context;
 * one method takes a string resource id, the other literal text.
 */
package unnamed;

import android.widget.Toast;

/**
 * Short toasts on the application context, by string resource or text.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void showRes(int resId) {
        Toast.makeText(ApiEnvironment.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showText(String text) {
        Toast.makeText(ApiEnvironment.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
