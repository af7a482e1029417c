/*
 * Builds device identification strings from the system ANDROID_ID setting and Build fields.
 */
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

    /** The device as the engine's logs name it: brand, model and ANDROID_ID. */
    public static String getDeviceInfo(Context context) {
        // Comma-joined with no escaping, so a device without ANDROID_ID yields a string that ends
        // in a comma.
        return android.os.Build.BRAND + "," + android.os.Build.MODEL + "," + getAndroidId(context);
    }
}
