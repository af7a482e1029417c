package com.cn.cyvonex.vkmessage.utils;

import android.content.Context;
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
}
