/*
 * Reads the request parameter values straight from the platform on each call, and turns missing
 * values into empty strings instead of null.
 */
package com.cyvonex.sdk.raptor.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Device and app values of the panel's common request parameters.
 */
public class SystemUtils {

    public static String getOVC() {
        // SDK_INT as text, e.g. API level 33 gives "33".
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getMod() {
        return Build.MODEL;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        // ANDROID_ID can be null, which is mapped to "" so callers never get null here.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
