/*
 * Helpers for downloaded APK files: existence, deletion, an MD5 check, and reading the signature
 * and application meta-data through the package manager's archive parser, which works on files
 * that are not installed.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.File;

/**
 * Files of downloaded APKs.
 */
public class ApkFileUtils {
    /**
     * False for an empty path, a missing file or a delete the file system refuses; a directory is
     * removed only when empty, as File.delete does.
     */
    public static boolean deleteFile(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /**
     * True when the file exists and its MD5 equals the expected one (case ignored).
     */
    public static boolean verifyMd5(Context context, String path, String md5) {
        // The isFile test rejects directories and missing paths before any hashing starts.
        if (StringUtils.isEmpty(path) || StringUtils.isEmpty(md5) || !new File(path).isFile()) {
            return false;
        }
        return Md5Utils.getFileMd5(path).equalsIgnoreCase(md5);
    }

    public static boolean exists(String path) {
        return !StringUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean delete(String path) {
        return deleteFile(path);
    }

    /** The first signing certificate of the APK file; null when it cannot be read. */
    public static String getApkSignature(Context context, String path) {
        // GET_SIGNATURES asks the archive parser to collect certificates; without that flag
        // signatures stays null.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return null;
        }
        // Only the first certificate is returned, as hex characters; any further signers are
        // ignored.
        return info.signatures[0].toCharsString();
    }

    /**
     * The APK's application meta-data values of the keys, in their order (a missing key gives
     * null); null when the file has no meta-data.
     */
    public static String[] getMetaDataValues(Context context, String path, String... keys) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_META_DATA);
        if (info == null || info.applicationInfo == null || info.applicationInfo.metaData == null) {
            return null;
        }
        Bundle metaData = info.applicationInfo.metaData;
        String[] values = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            Object value = metaData.get(keys[i]);
            // String.valueOf keeps non-string entries usable, e.g. an integer meta-data value 3
            // becomes "3"; no keys gives an empty array.
            values[i] = value == null ? null : String.valueOf(value);
        }
        return values;
    }
}
