/*
 * Receives the Alibaba Cloud push SDK's notification and message callbacks by extending its
 * MessageReceiver base class. Only the opened-notification callback acts on the app. It passes the
 * context and the raw extraMap string to PushHelper.handle. The other overrides only format their
 * arguments into a local string and then return.
 */
package com.cyvonex.vipenglish.push.alicloud;

import android.content.Context;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

import unnamed.PushHelper;

public class AliMessageReceiver extends MessageReceiver {
    public static final String TAG = "AliMessageReceiver";

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        String content = "onNotificationOpened, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap;
        // Here extraMap arrives as one string, not a map, so PushHelper.handle gets the payload
        // exactly as this callback received it.
        PushHelper.handle(context, extraMap);

    }

    @Override
    public void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        String content = "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap;
    }

    @Override
    public void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        String content = "onNotificationReceivedInApp, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap + ", openType:" + openType + ", openActivity:" + openActivity + ", openUrl:" + openUrl;

    }

    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        String content = "onNotificationRemoved messageId: " + messageId;
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        String content = "onMessage, messageId: " + cPushMessage.getMessageId() + ", title: " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent();
    }

    /**
     * 通知接收
     */
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // A null extraMap skips the loop instead of throwing. Otherwise each entry is formatted as
        // a key and value pair.
        if (extraMap != null) {
            for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                String entryText = "Key = " + entry.getKey() + ", Value = " + entry.getValue();
            }
        }
        String content = "Receive notification, title: " + title + ", summary: " + summary + ", extraMap: " + extraMap;
    }
}
