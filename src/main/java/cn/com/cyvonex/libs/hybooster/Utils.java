/*
 * Static helpers shared by the offline package code: text for download result codes, a streaming
 * file MD5, a main-process check, and a numeric comparison of dotted versions used to pick the
 * newest installed package.
 */
package cn.com.cyvonex.libs.hybooster;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public final class Utils {

    private Utils() {
    }

    /**
     * Message of a result code reported for a download; 0 is success.
     */
    public static String getErrorMsg(int code) {
        // Codes not listed fall to the default branch, so -9000 gives "unknown error -9000".
        switch (code) {
            case 0:
                return "success";
            case -8001:
                return "download failed";
            case -8002:
                return "unzip failed";
            case -8003:
                return "md5 check failed";
            case -8004:
                return "project.json not found";
            case -8005:
                return "target version is not newer than the current one";
            case -8006:
                return "patch merge failed";
            case -8007:
                return "invalid download entry";
            default:
                return "unknown error " + code;
        }
    }

    /**
     * Lower-case hex MD5 of the file, or null when it can't be read.
     */
    public static String getFileMD5(File file) {
        // A null, missing or directory argument returns null without opening anything.
        if (file == null || !file.isFile()) {
            return null;
        }
        // Reads 8 KiB at a time so large packages are hashed without loading them whole;
        // try-with-resources closes the stream on every path.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte is masked to 0–255 and printed as two lower-case hex digits, so the
                // MD5 result is always 32 characters long.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isMainProcess(Context context) {
        String processName = null;
        // From Android P the name comes from Application.getProcessName; earlier releases search
        // the running processes for this pid. If no entry matches, processName stays null and the
        // result is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == Process.myPid()) {
                        processName = info.processName;
                    }
                }
            }
        }
        // Only the process named exactly like the package counts as main; a secondary process such
        // as "<package>:push" gives false.
        return context.getPackageName().equals(processName);
    }

    /**
     * True when version current is lower than target, comparing dot-separated numbers ("1.9" < "1.10").
     */
    public static boolean versionCompareLessthan(String current, String target) {
        String[] cur = current.split("\\.");
        String[] tar = target.split("\\.");
        // Missing parts count as 0, so "1.0" and "1.0.0" are equal and neither is less than the
        // other.
        for (int i = 0; i < Math.max(cur.length, tar.length); i++) {
            long c = i < cur.length ? parse(cur[i]) : 0;
            long t = i < tar.length ? parse(tar[i]) : 0;
            if (c != t) {
                // The first differing part decides: "1.9" against "1.10" compares 9 with 10, so
                // the result is true.
                return c < t;
            }
        }
        return false;
    }

    private static long parse(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
