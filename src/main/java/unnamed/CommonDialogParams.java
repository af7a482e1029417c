/*
 * A smaller set of dialog settings whose resolve() folds only the message and right-button
 * aliases, through CommonDialogConfig.first, so the main field wins when it is non-empty.
 * resolve() must run before the dialog reads message or rightText.
 */
package unnamed;

import android.view.View;

/**
 * Settings of CommonDialogUtils.showDetailDialog (title, message, one or two buttons); content and
 * buttonText are the message and the right button under the names some callers use.
 */
public class CommonDialogParams {
    public String title;
    public String message;
    public String content;
    public boolean cancelable = true;
    public boolean dismissOnClick = true;
    public String leftText;
    public String rightText;
    public String buttonText;
    public View.OnClickListener leftListener;
    public View.OnClickListener rightListener;
    public String leftToast;
    public String rightToast;

    public void resolve() {
        message = CommonDialogConfig.first(message, content);
        rightText = CommonDialogConfig.first(rightText, buttonText);
    }
}
