/*
 * Static helpers that build and show app dialogs through AppDialog.AppDialogBuilder with the
 * lib_utils_dialog style. They differ only in which of title, message, positive and negative
 * buttons and dismiss listener they set. Several chain into each other: showMessage passes a null
 * title to showTitledMessage, which adds a do-nothing dismiss listener and calls
 * showTitledMessageWithDismiss. buildDialog and buildViewDialog return the dialog without showing
 * it, while adjustTextSize and prepare change a dialog that already exists.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;

import com.cyvonex.app.lib.utils.R;

import java.lang.reflect.Field;

public class DialogHelper {

    /**
     * Private constructor, because the class holds only static methods and is not meant to be
     * instantiated.
     */
    private DialogHelper() {
    }

    /**
     * 显示带有取消/确认按钮的通用对话框
     */
    public static void showDialog(Activity context, String msg, String okTxt,
                                  DialogInterface.OnClickListener okListener, String cancelTxt, DialogInterface.OnClickListener cancelListener, DialogInterface.OnDismissListener dismissListener) {

        // Nothing is shown when the activity is null or finishing, because a dialog needs a live
        // activity window to attach to.
        if (context != null && !context.isFinishing()) {
            new AppDialog.AppDialogBuilder(context, R.style.lib_utils_dialog)
                    .setMessage(msg).setPositiveButton(okTxt, okListener).setNegativeButton(cancelTxt, cancelListener).setOnDismissListener(dismissListener).create().show();
        }
    }

    /**
     * 显示带有标题/取消/确认按钮的对话框
     */
    public static void showDialogWithTitle(Activity context, String title, String msg, String okTxt,
                                           DialogInterface.OnClickListener okListener, String cancelTxt, DialogInterface.OnClickListener cancelListener, DialogInterface.OnDismissListener dismissListener) {
        if (context != null && !context.isFinishing()) {
            new AppDialog.AppDialogBuilder(context, R.style.lib_utils_dialog)
                    .setTitle(title).setMessage(msg).setPositiveButton(okTxt, okListener).setNegativeButton(cancelTxt, cancelListener).setOnDismissListener(dismissListener).create().show();
        }

    }

    /**
     * 显示带有标题和取消/确认按钮的通用对话框
     */
    public static void showDialogWithCallbacks(Activity context, String title, String msg, String okTxt,
                                               String cancelTxt, DialogCallback callbacks) {
        // callbacks is read for all three listeners, so it must not be null; the null and
        // finishing-activity check of showDialogWithTitle applies here too.
        showDialogWithTitle(context, title, msg, okTxt, callbacks.getOkListener(), cancelTxt, callbacks.getCancelListener(), callbacks.getDismissListener());
    }

    /**
     * 显示仅带有确定按钮的对话框
     */
    public static void showMessage(Activity context, String msg, String okTxt) {
        showTitledMessage(context, null, msg, okTxt);
    }

    /**
     * 显示 <p/>
     * 带有确定按钮和弹出后关闭功能的对话框
     */
    public static void showMessageWithDismiss(Activity context, String msg, String okTxt, DialogInterface.OnDismissListener dismissListener) {
        // The positive button gets no click listener, so any reaction to the dialog closing
        // belongs in dismissListener.
        new AppDialog.AppDialogBuilder(context, R.style.lib_utils_dialog)
                .setMessage(msg).setPositiveButton(okTxt, null).setOnDismissListener(dismissListener).create().show();
    }

    /**
     * 展示仅带有标题和确定按钮的对话框
     */
    public static void showTitledMessage(Activity context, String title, String msg, String okTxt) {
        // An empty dismiss listener is passed so showTitledMessageWithDismiss always receives a
        // non-null listener.
        showTitledMessageWithDismiss(context, title, msg, okTxt, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * Shows a general info dialog which only has ok button and a
     * specified 'ok' action.
     */
    public static void showTitledDialog(Activity context, String title, String msg, String okTxt,
                                        DialogInterface.OnClickListener okListener, DialogInterface.OnDismissListener dismissListener) {
        // Same as showTitledMessageWithDismiss, except that the positive button runs okListener.
        new AppDialog.AppDialogBuilder(context, R.style.lib_utils_dialog)
                .setTitle(title).setMessage(msg).setPositiveButton(okTxt, okListener).setOnDismissListener(dismissListener).create().show();
    }

    /**
     * 显示带有标题、关闭功能对话框确定按钮
     */
    public static void showTitledMessageWithDismiss(Activity context, String title, String msg, String okTxt,
                                                    DialogInterface.OnDismissListener dismissListener) {
        new AppDialog.AppDialogBuilder(context, R.style.lib_utils_dialog)
                .setTitle(title).setMessage(msg).setPositiveButton(okTxt, null).setOnDismissListener(dismissListener).create().show();

    }

    /**
     * 构建带有标题和取消/确认按钮的对话框
     */
    public static AppDialog buildDialog(Activity context, String title, String msg, String okTxt,
                                        DialogInterface.OnClickListener okListener, String cancelTxt, DialogInterface.OnClickListener cancelListener, DialogInterface.OnDismissListener dismissListener) {

        // Returns right after create() without calling show(), so the caller owns the dialog and
        // must show it.
        return new AppDialog.AppDialogBuilder(context, R.style.lib_utils_dialog).setTitle(title)
                .setMessage(msg).setPositiveButton(okTxt, okListener).setNegativeButton(cancelTxt, cancelListener).
                        setOnDismissListener(dismissListener).create();

    }

    /**
     * 调整对话框中的文字大小。
     *
     * @param dialog 要调整的对话框
     */
    public static void adjustTextSize(final AlertDialog dialog) {
        // Only a showing dialog is changed, because AlertDialog creates its title, message and
        // button views while it is being set up, and before that these lookups would find nothing.
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    // Reflection reads the private mAlert controller of the AppCompat AlertDialog,
                    // then its mTitleView and mMessageView fields. If a field name is missing or
                    // access fails, the empty catch below stops all later resizing and no error is
                    // raised.
                    Field field = AlertDialog.class.getDeclaredField("mAlert");
                    field.setAccessible(true);
                    Object alertController = field.get(dialog);
                    field = alertController.getClass().getDeclaredField("mTitleView");
                    field.setAccessible(true);
                    TextView titleView = (TextView) field.get(alertController);
                    if (titleView != null) {
                        // The title is set to 20dip; the message and both buttons below are set to
                        // 16dip.
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    }
                    field = alertController.getClass().getDeclaredField("mMessageView");
                    field.setAccessible(true);
                    TextView messageView = (TextView) field.get(alertController);
                    if (messageView != null) {
                        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    }
                    // Buttons come from the public getButton API rather than by reflection; either
                    // one is null when that button was never set up.
                    Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    if (button != null) {
                        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    }
                    button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    if (button != null) {
                        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    }
                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * 构建view的对话框
     */
    public static AppDialog buildViewDialog(Activity context, View view, @StyleRes int style) {
        // The view is placed through AppCustomDialogBuilder with the caller's style, and the built
        // dialog is returned without being shown.
        AppDialog.AppCustomDialogBuilder builder = new AppDialog.AppCustomDialogBuilder(context, style);
        builder.setView(view);
        return builder.build();
    }

    /**
     * Readies a dialog's window before it is shown: no window background, so only its own content
     * view is drawn over the dimmed screen.
     */
    public static void prepare(android.app.Dialog dialog) {
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }
}
