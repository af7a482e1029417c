/*
 * Static entry points that route each request to the single VKMessageView inside the activity's
 * content frame, creating and attaching it full-size on first use. Every call returns silently
 * when the context is null, and also when a bean it takes is null. Both dialog entry points end in
 * the same showDialog call and differ only in whether the body is a message string or a content
 * view.
 */
package com.cn.cyvonex.vkmessage.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Messages of the classroom message layer: each goes to the activity's VKMessageView, which is laid
 * over the activity's content the first time a message comes.
 */
public class VKMessageUtils {

    public static void showToast(Context context, VKMessageToastBean bean) {
        if (context == null || bean == null) {
            return;
        }
        getMessageView(context).showToast(bean);
    }

    /**
     * A notice dialog (id, optional close button, left / right button texts, message) whose buttons
     * answer the callback.
     */
    public static void showNoticeDialog(Context context, int id, boolean showCloseButton, String leftBtnText,
                                        String rightBtnText, String msg, VKMessageClickCallBack callBack) {
        if (context == null) {
            return;
        }
        // Same call as showDialog below, but with msg in place of the empty string and no content
        // view.
        getMessageView(context).showDialog(id, showCloseButton, null, "", msg, leftBtnText, rightBtnText, null, callBack);
    }

    /** Shows a notice strip (type 101 top, 102 bottom); one of each type at a time. */
    public static void showNotice(Context context, VKMessageNoticeBean bean) {
        if (context == null || bean == null) {
            return;
        }
        getMessageView(context).addNotice(bean);
    }

    /** Takes away the notice strip of the bean's type. */
    public static void hideNotice(Context context, VKMessageNoticeBean bean) {
        if (context == null || bean == null) {
            return;
        }
        getMessageView(context).removeNotice(bean);
    }

    /** A dialog with a content view (id, optional close button, left / right button texts). */
    public static void showDialog(Context context, int id, boolean showCloseButton, String leftBtnText,
                                  String rightBtnText, View content, VKMessageClickCallBack callBack) {
        if (context == null) {
            return;
        }
        getMessageView(context).showDialog(id, showCloseButton, null, "", "", leftBtnText, rightBtnText, content, callBack);
    }

    private static VKMessageView getMessageView(Context context) {
        // The context must be an Activity, because it is cast and its android.R.id.content frame
        // is searched.
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        // Only direct children of the frame are searched; the first VKMessageView found is reused,
        // so repeated calls never add a second one.
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof VKMessageView) {
                return (VKMessageView) child;
            }
        }
        VKMessageView messageView = new VKMessageView(context);
        // Added last and filling the frame, so it draws over everything the activity already
        // shows.
        content.addView(messageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return messageView;
    }
}
