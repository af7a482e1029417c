/*
 * Builds and shows AlertDialogs that back presses and outside touches cannot close: two-button
 * choice dialogs and one-button prompt dialogs. The shorter overloads fill in defaults and forward
 * to fuller ones: the three-argument prompt passes a null title, the four-argument prompt passes
 * an empty dismiss listener, and the callback-based choice dialog unpacks its listeners from the
 * callback. Only the titled choice overload hands the shown dialog back to the caller. Prompt
 * buttons without a caller listener only report the click to the Sensors Data tracker, since
 * AlertDialog itself closes the dialog after any button click.
 */
package com.cyvonex.sdk.raptor.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import unnamed.ChooseDialogCallback;

/**
 * 用途：直播间弹框工具类
 *
 */
public class DialogUtils {
    private DialogUtils() {
    }

    /**
     * 创建和显示选择性dialog（不可取消）
     */
    public static void createAndShowChooseDialog(Context context, String message, String okText, DialogInterface.OnClickListener okListener,
                                                 String cancelText, DialogInterface.OnClickListener cancelListener,
                                                 DialogInterface.OnDismissListener onDismissListener) {
        // Null listeners are accepted by the builder; a button with a null click listener still
        // closes the dialog when pressed.
        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        ab.setMessage(message);
        ab.setPositiveButton(okText, okListener);
        ab.setNegativeButton(cancelText, cancelListener);
        //设置自动消失回调
        ab.setOnDismissListener(onDismissListener);
        // With cancelable false, only a button press or dismiss() closes the dialog, and either
        // way fires onDismissListener.
        ab.setCancelable(false);
        ab.create().show();
    }

    /**
     * 创建和显示选择性dialog（不可取消）
     */
    public static AlertDialog createAndShowChooseDialog(Context context, String title, String message, String okText, DialogInterface.OnClickListener okListener,
                                                        String cancelText, DialogInterface.OnClickListener cancelListener,
                                                        DialogInterface.OnDismissListener onDismissListener) {
        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        ab.setTitle(title);
        ab.setMessage(message);
        ab.setPositiveButton(okText, okListener);
        ab.setNegativeButton(cancelText, cancelListener);
        //设置自动消失回调
        ab.setOnDismissListener(onDismissListener);
        ab.setCancelable(false);
        AlertDialog dialog = ab.create();
        dialog.show();
        // The dialog is returned already showing, so the caller can dismiss or change it later.
        return dialog;
    }

    /**
     * 创建和显示选择性dialog（不可取消）
     */
    public static void createAndShowChooseDialog(Activity activity, String title, String message, String okText, String cancelText, final ChooseDialogCallback callback) {
        // The callback must be non-null; its three listeners are read once, before the dialog
        // exists.
        DialogInterface.OnClickListener okListener = callback.getOkListener();
        DialogInterface.OnClickListener cancelListener = callback.getCancelListener();
        DialogInterface.OnDismissListener onDismissListener = callback.getDismissListener();
        // The Activity is passed as the Context, so this resolves to the titled overload that
        // returns the dialog; the returned dialog is dropped.
        createAndShowChooseDialog(activity, title, message, okText, okListener, cancelText, cancelListener, onDismissListener);
    }

    /**
     * 创建和显示提示dialog（不可取消）
     */
    public static void createAndShowPromptDialog(Activity activity, String message, String okText) {
        // The null title makes the target overload skip setTitle through TextUtils.isEmpty.
        createAndShowPromptDialog(activity, null, message, okText);
    }

    /**
     * 创建和显示提示dialog（不可取消）
     */
    public static void createAndShowPromptDialog(Activity activity, String title, String message, String okText) {
        // An empty dismiss listener fills the slot so the full overload can be reused unchanged.
        createAndShowPromptDialog(activity, title, message, okText, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * 创建和显示提示dialog（不可取消）
     */
    public static void createAndShowPromptDialog(Activity activity, String title, String message, String okText, DialogInterface.OnDismissListener onDismissListener) {
        AlertDialog.Builder ab = new AlertDialog.Builder(activity);
        // Both null and empty titles are skipped, leaving a dialog without a title bar.
        if (!TextUtils.isEmpty(title)) {
            ab.setTitle(title);
        }
        ab.setMessage(message);
        ab.setPositiveButton(okText, new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The click only reports to the tracker; the dialog then closes on its own, which
                // fires the dismiss listener.
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                //点击按钮
            }
        });
        //设置自动消失回调
        ab.setOnDismissListener(onDismissListener);
        ab.setCancelable(false);
        ab.create().show();
    }

    /**
     * 创建和显示提示dialog（不可取消）
     */
    public static void createAndShowPromptDialog(Activity activity, String title, String message, String okText,
                                                 DialogInterface.OnClickListener okOnclickListener, DialogInterface.OnDismissListener onDismissListener) {
        AlertDialog.Builder ab = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(title)) {
            ab.setTitle(title);
        }
        ab.setMessage(message);
        // The caller's listener runs first, and the dialog is dismissed after it returns.
        ab.setPositiveButton(okText, okOnclickListener);
        //设置自动消失回调
        ab.setOnDismissListener(onDismissListener);
        ab.setCancelable(false);
        ab.create().show();
    }

    /**
     * 创建和显示提示dialog（不可取消）
     */
    public static void createAndShowPromptDialog(Activity activity, String message, String okText,
                                                 DialogInterface.OnDismissListener onDismissListener) {
        AlertDialog.Builder ab = new AlertDialog.Builder(activity);
        ab.setMessage(message);
        // Unlike the other prompts, the single button sits in the negative slot, so it appears
        // where a cancel button would and reports DialogInterface.BUTTON_NEGATIVE as which to the
        // tracker.
        ab.setNegativeButton(okText, new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                //点击按钮
            }
        });
        //设置自动消失回调
        ab.setOnDismissListener(onDismissListener);
        ab.setCancelable(false);
        ab.create().show();
    }
}
