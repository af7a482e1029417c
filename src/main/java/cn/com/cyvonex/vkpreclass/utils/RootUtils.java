/*
 * Heuristic root check: a build tagged test-keys, or any of the listed su and Superuser paths
 * existing, counts as rooted. It returns at the first hit, so false only means none of these signs
 * was found.
 */
package cn.com.cyvonex.vkpreclass.utils;

import android.os.Build;

import java.io.File;

/**
 * Whether the device looks rooted (test-keys build or an su binary on the usual paths).
 */
public class RootUtils {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/app/Superuser.apk", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su"};

    public static boolean isDeviceRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
