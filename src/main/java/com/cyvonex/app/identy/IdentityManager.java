/*
 * Reads the stored id first and makes a new one only when the stored id is missing or empty.
 */
package com.cyvonex.app.identy;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

import unnamed.DeviceIdHasher;
import unnamed.SpUtils;

/**
 * The app's device id: made once per install (the hashed ANDROID_ID, or a random id when the
 * system has none) and kept in the app's preferences.
 */
public class IdentityManager {
    private static final String KEY = "identity_device_id";

    /**
     * Synchronized so that two first callers cannot each make and store a different id.
     */
    public static synchronized String getDeviceId(Context context) {
        String id = SpUtils.getString(context, KEY, "");
        if (TextUtils.isEmpty(id)) {
            String androidId = com.cyvonex.appengine.utils.DeviceUtils.getAndroidId(context);
            // The random fallback is 32 hex characters, because the UUID's dashes are removed.
            id = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString().replace("-", "") : DeviceIdHasher.hash(androidId);
            SpUtils.putString(context, KEY, id);
        }
        return id;
    }
}
