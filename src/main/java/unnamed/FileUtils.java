package unnamed;

import java.io.File;

/**
 * File helpers of the chat recordings.
 */
public class FileUtils {

    /** Deletes a file, or a folder with all it holds; a missing path does nothing. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
