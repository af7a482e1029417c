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
        if (files == null) return;
        String key = url == null ? null : md5(url);
        for (File file : files) {
            if (key == null || file.getName().startsWith(key)) {
                delete(file);
            }
        }
    }

    /** The proxy names a URL's cached file by the MD5 of the URL. */
    private static String md5(String url) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return String.format("%032x", new java.math.BigInteger(1, digest));
        } catch (Exception e) {
            return url;
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }
}
