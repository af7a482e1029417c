/*
 * Reads the app's version name from its own package info, turning both a null name and an unknown
 * package into an empty string so callers never receive null.
 */
package com.cyvonex.appengine.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** The app's own package facts. */
public class AppInfoUtils {
    /** The app's version name ("" when it cannot be read). */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
