package com.cn.cyvonex.vkmessage.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Messages of the classroom message layer. The layer's own overlay (VKMessageView) is not in the
 * build yet, so a toast shows as a system toast, long when it is to stay more than two seconds.
 */
public class VKMessageUtils {

    public static void showToast(Context context, VKMessageToastBean bean) {
        if (context == null || bean == null) {
            return;
        }
        Toast.makeText(context, bean.getMsg(), bean.getDelay() > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * A notice dialog (id, optional close button, left / right button texts, message); until the
     * layer's overlay comes in it shows as an AlertDialog whose buttons answer the callback.
     */
    public static void showNoticeDialog(Context context, int id, boolean showCloseButton, String leftBtnText,
                                        String rightBtnText, String msg, VKMessageClickCallBack callBack) {
        if (context == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg).setCancelable(showCloseButton);
        if (!TextUtils.isEmpty(leftBtnText)) {
            builder.setNegativeButton(leftBtnText, (d, which) -> {
                if (callBack != null) callBack.OnclickLift();
            });
        }
        if (!TextUtils.isEmpty(rightBtnText)) {
            builder.setPositiveButton(rightBtnText, (d, which) -> {
                if (callBack != null) callBack.OnclickRight();
            });
        }
        if (showCloseButton) {
            builder.setOnCancelListener(d -> {
                if (callBack != null) callBack.OnclickClose();
            });
        }
        builder.show();
    }
}
