package com.cyvonex.appengine.utils;

import android.content.Context;
import android.provider.Settings;

/** Device identifiers. */
public class DeviceUtils {

    /** The device's ANDROID_ID ("" when the system has none). */
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
