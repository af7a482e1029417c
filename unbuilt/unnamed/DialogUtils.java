/*
 * Static helpers that build AppDialog instances with the shared lib_ui_components_dialog style
 * from message text, an optional title, button labels and listeners. They either show the dialog
 * at once or return it unshown. Only showDialog and showDialogWithTitle check the Activity first;
 * the other show methods build and show without that check. A separate helper enlarges the text of
 * an AlertDialog that is already showing, using reflection.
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

import com.cyvonex.app.uicomponents.R;

import java.lang.reflect.Field;

/**
 * 对话框的工具类，支持带按钮的Message对话框，
 * 同时，支持自定义内容View的对话框。
 */
public class DialogUtils {

    /**
     * 私有的构造函数，防止外来调用
     */
    private DialogUtils() {
    }

    /**
     * Shows nothing when the activity is null or finishing, so callers need no check of their own;
     * every listener, null included, is passed on unchanged.
     */
    public static void showDialog(Activity activity, String message, String positive, DialogInterface.OnClickListener positive_click,
                                  String negative, DialogInterface.OnClickListener negative_click, DialogInterface.OnDismissListener dismiss) {

        if (activity != null && !activity.isFinishing()) {
            AppDialog.AppDialogBuilder appDialogBuilder = new AppDialog.AppDialogBuilder(activity, R.style.lib_ui_components_dialog)
                    .setMessage(message)
                    .setPositiveButton(positive, positive_click)
                    .setNegativeButton(negative, negative_click)
                    .setOnDismissListener(dismiss);
            AppDialog appDialog = appDialogBuilder.create();
            appDialog.show();


        }
    }

    /**
     * Same activity guard and builder chain as showDialog, with a title added.
     */
    public static void showDialogWithTitle(Activity activity, String title, String message, String positive, final DialogInterface.OnClickListener positive_click,
                                           String negative, DialogInterface.OnClickListener negative_click, DialogInterface.OnDismissListener dismiss) {

        if (activity != null && !activity.isFinishing()) {


            AppDialog.AppDialogBuilder appDialogBuilder = new AppDialog.AppDialogBuilder(activity, R.style.lib_ui_components_dialog)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positive, positive_click)
                    .setNegativeButton(negative, negative_click)
                    .setOnDismissListener(dismiss);
            AppDialog appDialog = appDialogBuilder.create();
            appDialog.show();


        }
    }

    /**
     * 弹出配置的对话框通知
     *
     * @param activity 依附的Activity
     * @param title    对话框的标题
     * @param message  弹出通知的信息
     * @param positive 确定按钮的文字
     * @param negative 取消按钮的文字
     * @param config   对话框的配置，包括按钮的点击监听和关闭监听
     */
    public static void showConfigDialog(Activity activity, String title, String message, String positive, String negative, DialogConfig config) {
        // config is dereferenced for all three listeners, so it must not be null; the activity
        // guard applies through showDialogWithTitle.
        showDialogWithTitle(activity, title, message, positive, config.getPositiveListener(), negative, config.getNegativeListener(), config.getDismissListener());
    }

    /**
     * 展示信息对话框
     *
     * @param activity 依附的Activity
     * @param msg      展示的信息
     * @param positive 确定按钮的文字
     */
    public static void showMessage(Activity activity, String msg, String positive) {
        // Delegates with a null title and ends in showTitleWithDismiss with a dismiss listener
        // that does nothing.
        showTitleMessage(activity, null, msg, positive);
    }

    /**
     * 展示信息对话框
     *
     * @param activity 依附的Activity
     * @param msg      展示的信息
     * @param positive 确定按钮的文字
     */
    public static void showMessageWithDismiss(Activity activity, String msg, String positive, DialogInterface.OnDismissListener dismiss) {
        // No null or finishing check is made on the activity before building and showing.
        new AppDialog.AppDialogBuilder(activity, R.style.lib_ui_components_dialog)
                .setMessage(msg)
                .setPositiveButton(positive, null)
                .setOnDismissListener(dismiss)
                .create()
                .show();
    }

    /**
     * 展示title信息对话框
     *
     * @param activity 依附的Activity
     * @param title    要展示的标题
     * @param msg      展示的信息
     * @param positive 确定按钮的文字
     */
    public static void showTitleMessage(Activity activity, String title, String msg, String positive) {
        // An empty listener is supplied so showTitleWithDismiss always receives a non-null dismiss
        // listener.
        showTitleWithDismiss(activity, title, msg, positive, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
    }

    /**
     * Single-button variant with a caller click handler; no activity check is made.
     */
    public static void showTitleAndOk(Activity activity, String title, String msg, String positive, DialogInterface.OnClickListener positive_click, DialogInterface.OnDismissListener dismiss) {
        new AppDialog.AppDialogBuilder(activity, R.style.lib_ui_components_dialog)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(positive, positive_click)
                .setOnDismissListener(dismiss)
                .create()
                .show();
    }

    /**
     * 展示title信息对话框
     *
     * @param activity 依附的Activity
     * @param title    要展示的标题
     * @param msg      展示的信息
     * @param positive 确定按钮的文字
     */
    public static void showTitleWithDismiss(Activity activity, String title, String msg, String positive, DialogInterface.OnDismissListener dismiss) {
        // The positive button gets a null listener, so no caller code runs when it is clicked.
        new AppDialog.AppDialogBuilder(activity, R.style.lib_ui_components_dialog)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(positive, null)
                .setOnDismissListener(dismiss)
                .create()
                .show();
    }

    /**
     * @param activity 依附的Activity的上下文
     * @param title    对话框的标题
     * @param message  弹出的总的信息
     * @param positive 确定按钮的文字
     * @param negative 取消按钮的文字
     */
    public static AppDialog buildDialog(Activity activity, String title, String message, String positive, DialogInterface.OnClickListener positive_click,
                                        String negative, DialogInterface.OnClickListener negative_click, DialogInterface.OnDismissListener dismiss) {
        // Built but not shown: the caller owns the returned dialog and decides when to call show.
        return new AppDialog.AppDialogBuilder(activity, R.style.lib_ui_components_dialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, positive_click)
                .setNegativeButton(negative, negative_click)
                .setOnDismissListener(dismiss)
                .create();
    }

    //放大dialog中的文字的大小
    public static void enlargeDialogText(AlertDialog alertDialog) {
        // Only a showing dialog is changed, because the title and message views are read from the
        // live AlertDialog; a null or hidden dialog returns at once.
        if (null == alertDialog || !alertDialog.isShowing()) {
            return;
        }
        // Reflection reads private fields of the androidx AlertDialog and its controller. If any
        // field is missing or inaccessible, the exception is swallowed and the sizes stay as they
        // were. The buttons are resized after those steps, so such a failure also leaves the
        // button text unchanged.
        try {
            Class<?> c = AlertDialog.class;
            Field f = c.getDeclaredField("mAlert"); //提取AlertDialog中的mAlert变量
            f.setAccessible(true);
            Object o = f.get(alertDialog); //得到mAlert变量的实例化对象
            Field f1 = o.getClass().getDeclaredField("mTitleView");//提取mAlert中的mTitleView变量
            f1.setAccessible(true);
            TextView tv1 = (TextView) f1.get(o); //得到mTitleView的实例化对象
            if (tv1 != null) {
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20); //设置dialogTitle的文字大小
            }
            Field f2 = o.getClass().getDeclaredField("mMessageView");//提取mAlert中的mMessageView变量
            f2.setAccessible(true);
            TextView tv2 = (TextView) f2.get(o); //得到mMessageView的实例化对象
            if (tv2 != null) {
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16); //设置dialogMessage的文字大小
            }
            // Buttons are reached through the public getButton; all sizes are in dip, giving 20
            // for the title and 16 for the message and both buttons.
            Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            if (null != positiveButton) {
                positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
            Button negative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            if (null != negative) {
                negative.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
        } catch (Exception e) {

        }
    }

    /**
     * @param activity 依附的Activity
     * @param view     需要展示的自定义view
     * @param styleRes 弹出框的样式
     */
    public static AppDialog buildCustomDialog(Activity activity, View view, @StyleRes int styleRes) {
        // Unlike the message builders, this one takes its style from the caller, and it returns
        // the dialog unshown.
        AppDialog.AppCustomDialogBuilder builder = new AppDialog.AppCustomDialogBuilder(activity, styleRes);
        builder.setContentView(view);
        AppDialog dialog = builder.create();
        return dialog;
    }

}
