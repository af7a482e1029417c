package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Where a downloaded APK is kept: the app's external (or internal) files dir, named after the url's md5.
 */
public class PathUtils {
    public static String getApkPath(String url) {
        String dir = getApkDir();
        if (StringUtils.isEmpty(dir) || StringUtils.isEmpty(url)) {
            return "";
        }
        return new File(dir, Md5.md5(url) + ".apk").getAbsolutePath();
    }

    /** The folder of the downloaded APKs; "" before the app has a context. */
    public static String getApkDir() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return "";
        }
        File dir = context.getExternalFilesDir("apk");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "apk");
        }
        return dir.getAbsolutePath();
    }

    static class Md5 {
        static String md5(String text) {
            try {
                byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            } catch (Exception e) {
                return String.valueOf(text.hashCode());
            }
        }
    }
}
