/*
 * Bundles the three listeners a two-choice dialog needs into one object, so it can be passed to
 * the code that builds the dialog and each listener read back through its getter. Only the
 * constructor sets the final fields, and nothing checks them, so any of them may be null.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * The buttons and the dismiss of a two-choice dialog.
 */
public class ChooseDialogCallback {

    private final DialogInterface.OnClickListener okListener;
    private final DialogInterface.OnClickListener cancelListener;
    private final DialogInterface.OnDismissListener dismissListener;

    public ChooseDialogCallback(DialogInterface.OnClickListener okListener,
                                DialogInterface.OnClickListener cancelListener,
                                DialogInterface.OnDismissListener dismissListener) {
        this.okListener = okListener;
        this.cancelListener = cancelListener;
        this.dismissListener = dismissListener;
    }

    public DialogInterface.OnClickListener getOkListener() {
        return okListener;
    }

    public DialogInterface.OnClickListener getCancelListener() {
        return cancelListener;
    }

    public DialogInterface.OnDismissListener getDismissListener() {
        return dismissListener;
    }
}
