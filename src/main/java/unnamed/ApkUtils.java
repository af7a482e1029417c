/*
 * Maps an upgrade url to its local APK path by asking PathUtils.
 */
package unnamed;

/**
 * Where the APK of an upgrade url lies on disk: the same file the downloader writes and the check
 * task verifies (PathUtils).
 */
public class ApkUtils {
    public static String extractPath(String url) {
        return PathUtils.getApkPath(url);
    }
}
