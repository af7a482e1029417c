/*
 * Both paths are computed once, when the class is first used, from AppContextHolder's context. The
 * external folders come back null when shared storage is unavailable, hence the internal
 * fallbacks.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * The app's file folders: rootPath (its files folder on external storage, else internal) and
 * cachePath (its cache folder, likewise).
 */
public class CachePaths {
    public static final String rootPath;
    public static final String cachePath;

    static {
        Context context = AppContextHolder.getContext();
        File root = context.getExternalFilesDir(null);
        File cache = context.getExternalCacheDir();
        rootPath = (root != null ? root : context.getFilesDir()).getAbsolutePath();
        cachePath = (cache != null ? cache : context.getCacheDir()).getAbsolutePath();
    }
}
