package unnamed;

import android.text.TextUtils;

import java.io.File;

/**
 * File checks of the bitmap helpers.
 */
public final class FileUtils2 {

    private FileUtils2() {
    }

    /** True for an existing file (not a directory); false for an empty path. */
    public static boolean exists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.isFile();
    }
}
