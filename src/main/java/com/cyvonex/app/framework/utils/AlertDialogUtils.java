/*
 * Static helpers that build and immediately show three kinds of dialog: a one-button message, a
 * two-button confirmation, and a loading dialog inflated from a layout resource. Button handlers
 * run their action first and then report the click to the analytics auto-track helper.
 */
package com.cyvonex.app.framework.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.R;

@Deprecated
@Instrumented
public final class AlertDialogUtils {

    /**
     * Private so the class is used only through its static methods.
     */
    private AlertDialogUtils() {
    }

    public static void showAlertDialog(Context context, String tip, String btnName) {
        new AlertDialog.Builder(context)
                .setMessage(tip)
                .setPositiveButton(btnName, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
                    }
                })
                .create().show();
    }

    /**
     * Shows a loading dialog that cannot be cancelled.
     *
     * @param context must be an activity
     * @return the dialog, or null if the activity is finishing
     */
    public static Dialog showDefaultLoadingDialog(Context context) {
        // Delegates with cancelable false, so neither the back key nor an outside touch closes the
        // dialog; the caller has to dismiss the returned dialog.
        return showLoadingDialog(context, false);
    }

    public static Dialog showLoadingDialog(Context context, boolean cancelable) {
        // Precondition: context must be an Activity, otherwise a RuntimeException is thrown; a
        // finishing activity yields null instead of a dialog, so callers must null-check the
        // result.
        if(context instanceof Activity) {
            if(((Activity) context).isFinishing()){
                return null;
            }
        }else {
            throw new RuntimeException("the context: " + context.toString()+" mast be a activity");
        }
        Dialog dialog = new Dialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if (!(inflater instanceof LayoutInflater)) {
            view = inflater.inflate(R.layout.lib_framework_layout_loading, null);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.lib_framework_layout_loading, null);
        }
        view.setVisibility(View.VISIBLE);
        // Clearing FLAG_DIM_BEHIND keeps the screen behind the loading indicator at full
        // brightness.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Outside touches never cancel; only the cancelable flag decides whether the back key can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * The positive listener is called without a null check, so it must be non-null; the negative
     * button only dismisses.
     */
    public static void showConfirmDialog(Context context, String tip, String positiveButtonName, String negativeButtonName, final PositiveButtonOnClickListener positiveButtonOnClickListener) {
        new AlertDialog.Builder(context)
                .setMessage(tip)
                .setPositiveButton(positiveButtonName, new DialogInterface.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        positiveButtonOnClickListener.positiveButtonOnClick();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setNegativeButton(negativeButtonName, new DialogInterface.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .create().show();
    }

    /**
     * Callback run when the confirm dialog's positive button is clicked.
     */
    public interface PositiveButtonOnClickListener {
        void positiveButtonOnClick();
    }
}
