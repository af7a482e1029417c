/*
 * Lets a subclass write all three dialog reactions in one place and hand them to a dialog as its
 * standard listeners.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Button and dismiss callbacks of a two-button dialog, handed to the dialog as its listeners.
 */
public abstract class DialogCallback {

    public abstract void onPositiveClick(DialogInterface dialog, int which);

    public abstract void onNegativeClick(DialogInterface dialog, int which);

    public abstract void onDismiss(DialogInterface dialog);

    /**
     * Each getter wraps the matching abstract method, so the dialog and its which value (the
     * button index) pass straight through.
     */
    public DialogInterface.OnClickListener getOkListener() {
        return this::onPositiveClick;
    }

    public DialogInterface.OnClickListener getCancelListener() {
        return this::onNegativeClick;
    }

    public DialogInterface.OnDismissListener getDismissListener() {
        return this::onDismiss;
    }
}
