package unnamed;

import java.io.File;

/**
 * Files of downloaded APKs.
 */
public class ApkFileUtils {
    public static boolean deleteFile(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
