/*
 * Static helpers for the file manager. The main-process and MD5 checks delegate to the hybooster
 * Utils, and isDataDirFull tests the free space on the data partition.
 */
package cn.com.cyvonex.libs.filemanager_android.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public final class Utils {

    /** Below this much free space in /data a download is refused. */
    private static final long MIN_FREE_BYTES = 50L * 1024 * 1024;

    private Utils() {
    }

    public static boolean isMainProcess(Context context) {
        return cn.com.cyvonex.libs.hybooster.Utils.isMainProcess(context);
    }

    public static boolean isDataDirFull() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // With the 50 MiB floor, 49 MiB available returns true (full) and exactly 50 MiB returns
        // false.
        return stat.getAvailableBytes() < MIN_FREE_BYTES;
    }

    public static String getFileMD5(File file) {
        return cn.com.cyvonex.libs.hybooster.Utils.getFileMD5(file);
    }
}
