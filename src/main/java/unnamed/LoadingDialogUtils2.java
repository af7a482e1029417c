/*
 * One instance owns at most one dialog. show builds a transparent, non-cancellable dialog holding
 * only a ProgressBar. dismiss or hide closes it and drops the reference, so the next show builds a
 * fresh dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * A modal loading spinner. show() opens it (once) over an activity; dismiss()/hide() close it.
 */
public class LoadingDialogUtils2 {
    private Dialog dialog;

    public Dialog show(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // A finishing or destroyed activity cannot host a new window, so show returns null
            // instead of opening one.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return null;
            }
        }
        // A second show while the dialog is up returns the same dialog rather than stacking
        // another.
        if (dialog != null && dialog.isShowing()) {
            return dialog;
        }
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        return dialog;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
                // the window is already gone with its activity
            }
        }
        // The reference is cleared even when the dialog was not showing, so isShowing is false
        // afterwards.
        dialog = null;
    }

    public void hide() {
        dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
