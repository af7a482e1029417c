/*
 * Centres a dialog's window and gives it a transparent background, so only the dialog's own
 * content view is seen.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;

/**
 * Window look of the study-centre dialogs: centred, transparent around the card.
 */
public class DialogWindowHelper {

    public static void setupWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        // A dialog without a window has nothing to style, so it is left unchanged.
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
