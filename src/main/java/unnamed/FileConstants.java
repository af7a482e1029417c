package unnamed;

/**
 * Folders of the app's downloads: the upgrade APKs lie in DIR_APK_DOWNLOAD (PathUtils).
 */
public class FileConstants {
    public static final String DIR_APK_DOWNLOAD = PathUtils.getApkDir();
}
