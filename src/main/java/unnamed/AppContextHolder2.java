/*
 * Static front over HostManager and NetworkConfig: base URLs by key, and the shared header and
 * parameter maps that requests carry.
 */
package unnamed;

import java.util.Map;

/**
 * Network setup as the AI chat and study modules reach it: base URLs by service key
 * ({@link HostManager}) and the common headers/params every request carries ({@link NetworkConfig}).
 */
public class AppContextHolder2 {

    public static String getHost(String key) {
        return HostManager.getInstance().getHost(key);
    }

    public static String getBaseUrl(String key) {
        // Same lookup as getHost under another name.
        return getHost(key);
    }

    /**
     * The live common headers (callers remove "Authorization" on logout).
     */
    public static Map<String, String> getStorage() {
        return NetworkConfig.getCommonHeaders();
    }

    public static void setHeaders(Map<String, String> headers) {
        if (headers != null) {
            // putAll overwrites headers that have the same key and keeps the rest; a null map
            // changes nothing.
            NetworkConfig.getCommonHeaders().putAll(headers);
        }
    }

    public static void setCommonRequestParams(Map<String, String> params) {
        if (params != null) {
            NetworkConfig.getCommonParams().putAll(params);
        }
    }

    /**
     * App name, version and channel sent as headers with every request.
     */
    public static void initHeaderInfo(String appName, String appVersion, String channel) {
        // Null values are skipped, so an earlier header stays, e.g. initHeaderInfo("A", null, "c")
        // leaves any appVersion already set.
        putIfNotNull("appName", appName);
        putIfNotNull("appVersion", appVersion);
        putIfNotNull("channel", channel);
    }

    private static void putIfNotNull(String key, String value) {
        if (value != null) {
            NetworkConfig.getCommonHeaders().put(key, value);
        }
    }
}
