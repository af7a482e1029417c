// Stand-in for the Aliyun mobile push SDK (not served). No push channel is reached: registering
// gives this installation a device id (kept in its preferences) and answers success on the main
// looper; no notification ever arrives except through broadcasts to the app's MessageReceiver.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class CloudPushService {
    private String deviceId;

    public void register(Context context, final CommonCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("cloud_push_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("deviceId", id).apply();
        }
        deviceId = id;
        final String registered = id;
        // This stub always answers success; the Aliyun SDK registers with its push servers and can
        // call onFailed instead.
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(registered));
    }

    /** This installation's device id; null before register. */
    public String getDeviceId() {
        return deviceId;
    }
}
