// Stand-in for AndroidVideoCache (com.danikula.videocache, not served): no local proxy runs, so
// every URL is served as given and nothing counts as cached.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }

    public boolean isCached(String url) {
        return false;
    }
}
