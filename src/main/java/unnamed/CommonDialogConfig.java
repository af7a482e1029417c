/*
 * Callers fill the public fields directly, then resolve() must run before the dialog reads them,
 * because it copies aliases such as confirmText or onConfirm into rightText and rightListener.
 * first() takes, in argument order, the first non-empty string or non-null value, so the main
 * field wins over its aliases.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Settings of CommonDialogUtils.showSimpleDialog. The left button is the cancel/negative one, the
 * right button the confirm/positive one. Callers name the same setting in several ways; resolve()
 * folds every alias into the left and right fields the dialog reads.
 */
public class CommonDialogConfig {
    public String title;
    /** Header title above the dialog body; headTitle is the same setting. */
    public String topTitle;
    public String headTitle;
    public String message;
    public String content;
    public int gravity = Gravity.CENTER;
    public boolean titleVisible = true;
    public boolean cancelable = true;
    /** Whether a button click closes the dialog before its listener runs. */
    public boolean dismissOnClick = true;

    public String leftText;
    public String cancelText;
    public String negativeText;
    public String rightText;
    public String confirmText;
    public String positiveText;
    public String buttonText;

    public View.OnClickListener leftListener;
    public View.OnClickListener cancelListener;
    public View.OnClickListener rightListener;
    public View.OnClickListener rightClickListener;
    public View.OnClickListener confirmListener;
    public View.OnClickListener onConfirmClick;
    public View.OnClickListener onConfirm;
    public View.OnClickListener onClickListener;
    public View.OnClickListener clickListener;
    public View.OnClickListener onViewClick;
    public Function0<Unit> confirmAction;

    /** Shown (through CommonDialogUtils.showToast) by a button that has no listener. */
    public String leftToast;
    public String rightToast;

    public void resolve() {
        topTitle = first(topTitle, headTitle);
        message = first(message, content);
        leftText = first(leftText, cancelText, negativeText);
        rightText = first(rightText, confirmText, positiveText, buttonText);
        leftListener = first(leftListener, cancelListener);
        rightListener = first(rightListener, rightClickListener, confirmListener, onConfirmClick,
                onConfirm, onClickListener, clickListener, onViewClick);
        // confirmAction is used only when no click listener was given; it is copied into a local,
        // so the lambda keeps the value resolve saw even if the field changes later.
        if (rightListener == null && confirmAction != null) {
            final Function0<Unit> action = confirmAction;
            rightListener = v -> action.invoke();
        }
    }

    @SafeVarargs
    static <T> T first(T... values) {
        for (T value : values) {
            if (value instanceof String ? ((String) value).length() > 0 : value != null) {
                return value;
            }
        }
        return values[0];
    }
}
