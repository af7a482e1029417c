/*
 * A lazily created singleton wraps a video HttpProxyCacheServer. init must be called with a
 * Context before getProxyUrl or isCached, which both go through getCacheProxy.
 */
package com.cyvonex.playbacksdk.cache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.FileNameGenerator;

public class PlaybackCacheManager {
    private HttpProxyCacheServer cacheServer;
    private static PlaybackCacheManager instance;

    private PlaybackCacheManager() {
    }

    public static PlaybackCacheManager getInstance() {
        if (instance == null) {
            synchronized (PlaybackCacheManager.class) {
                // The second null check inside the lock keeps two racing threads from both
                // creating an instance.
                if (instance == null) {
                    instance = new PlaybackCacheManager();
                }
            }
        }
        return instance;
    }

    public static String getProxyUrl(String url) {
        return getInstance().getCacheProxy().getProxyUrl(url);
    }

    public static boolean isCached(String url) {
        return getInstance().getCacheProxy().isCached(url);
    }

    public HttpProxyCacheServer getCacheProxy() {
        if (cacheServer == null) {
            try {
                throw new Exception("PlaybackCacheManager not init");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Before init this prints a stack trace and returns null, so the static helpers then throw
        // NullPointerException.
        return cacheServer;
    }

    public void init(Context context) {
        cacheServer = new HttpProxyCacheServer(context);
    }

    public class MyFileNameGenerator implements FileNameGenerator {
        @Override
        public String generate(String url) {
            // Names a file after the URL's first path segment plus .mp4, so a path /abc/x gives
            // abc.mp4; a URL with no path segments throws IndexOutOfBoundsException.
            return Uri.parse(url).getPathSegments().get(0) + ".mp4";
        }
    }
}
