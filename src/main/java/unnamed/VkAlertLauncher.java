/*
 * Builds and shows an AlertDialog from the title, content and button query parameters of a route
 * string. The dialog is attached to the given context if that is an Activity, and otherwise to the
 * top activity tracked by ActivityStackManager.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows the alert that a route "/common/vkalert?title=..&content=..&button=.." asks for, over the
 * calling screen or, without one, the screen in front.
 */
public final class VkAlertLauncher {

    private VkAlertLauncher() {
    }

    public static void launch(String router, Context context) {
        Activity host = context instanceof Activity ? (Activity) context : ActivityStackManager.getInstance().getTopActivity();
        // Without a live host nothing is shown, because the dialog needs an Activity window that
        // is not finishing.
        if (host == null || host.isFinishing()) {
            return;
        }
        Uri uri = Uri.parse(router);
        // A missing or empty button parameter falls back to the fixed default label; no listener
        // is set, so the button only closes the dialog.
        String button = uri.getQueryParameter("button");
        new AlertDialog.Builder(host)
                .setTitle(uri.getQueryParameter("title"))
                .setMessage(uri.getQueryParameter("content"))
                .setPositiveButton(button == null || button.isEmpty() ? "确定" : button, null)
                .show();
    }
}
