/*
 * Process-wide holder of the shared request headers and query parameters, which callers edit in
 * place through the returned maps. Both maps are concurrent, so entries can be put and read from
 * network and UI threads at once. As ConcurrentHashMap requires, they reject null keys and null
 * values.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Headers and query parameters that every request built by {@link RetrofitFactory} carries
 * (the Authorization header LoginObserver keeps in step with the account, device/app params).
 */
public class NetworkConfig {

    private static final Map<String, String> commonHeaders = new ConcurrentHashMap<>();
    private static final Map<String, String> commonParams = new ConcurrentHashMap<>();

    /**
     * Live map: callers put and remove entries directly.
     */
    public static Map<String, String> getCommonHeaders() {
        return commonHeaders;
    }

    /**
     * Live map of query parameters added to every request.
     */
    public static Map<String, String> getCommonParams() {
        return commonParams;
    }
}
