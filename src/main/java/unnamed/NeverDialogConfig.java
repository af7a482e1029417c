/*
 * Plain settings for a two-button dialog with a don't-remind-me box, where several fields are
 * other names for the same setting. resolve() merges them into leftText, rightText, leftListener,
 * rightListener and checked. So it has to run after the caller has filled the fields and before
 * the dialog reads them.
 */
package unnamed;

import android.view.View;

/**
 * Settings of CommonDialogUtils.showNeverDialog: a message, two buttons and a "don't remind me
 * again" box. checked (also named neverShowFlag) holds the box state and is written back when the
 * user toggles it. leave* name the left button, continue* the right one.
 */
public class NeverDialogConfig {
    public String message;
    public boolean cancelable = true;
    public boolean dismissOnClick = true;
    public boolean checked;
    public boolean neverShowFlag;
    public String leftText;
    public String leaveText;
    public String cancelText;
    public String rightText;
    public String continueText;
    public String confirmText;
    public View.OnClickListener leftListener;
    public View.OnClickListener leaveListener;
    public View.OnClickListener rightListener;
    public View.OnClickListener clickListener;
    public String leftToast;
    public String rightToast;

    public void resolve() {
        // Setting either box name to true checks the box, and after this line both names agree.
        checked = checked || neverShowFlag;
        neverShowFlag = checked;
        // The left label and listener are taken through CommonDialogConfig.first from the left,
        // leave and cancel names. The right ones come from the right, continue and confirm names.
        leftText = CommonDialogConfig.first(leftText, leaveText, cancelText);
        rightText = CommonDialogConfig.first(rightText, continueText, confirmText);
        leftListener = CommonDialogConfig.first(leftListener, leaveListener);
        rightListener = CommonDialogConfig.first(rightListener, clickListener);
    }

    /** Records the box state under both names. */
    public void setChecked(boolean checked) {
        this.checked = checked;
        this.neverShowFlag = checked;
    }
}
