/*
 * Deletes the video players' cached files, either for one URL or all of them; the shared instance
 * holds no state.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * The video players' disk cache (the caching proxy's directory, cacheDir/video-cache by default):
 * clearCache removes one URL's cached files, or everything when no URL is given.
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void clearCache(Context context, File cacheDir, String url) {
        File dir = cacheDir != null ? cacheDir : new File(context.getCacheDir(), "video-cache");
        File[] files = dir.listFiles();
        // listFiles returns null when the folder does not exist or cannot be read; nothing is
        // deleted then.
        if (files == null) return;
        // The proxy names a URL's cached file by the MD5 of the URL.
        String key = url == null ? null : PathUtils.Md5.md5(url);
        for (File file : files) {
            // A null key matches every file; otherwise any file whose name begins with the hash is
            // deleted.
            if (key == null || file.getName().startsWith(key)) {
                FileUtils.deleteFile(file.getPath());
            }
        }
    }
}
