/*
 * Mutable request object: setUrl replaces the url, and headers are added to the map returned by
 * getHeaders, which is the same map on every call.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * A page request on its way through a HyperWebView's UrlInterceptor: the url and the extra
 * headers to load it with.
 */
public class WebRequest {
    private String url;
    /**
     * Starts empty and is final, so the map is never swapped, only filled.
     */
    private final Map<String, String> headers = new HashMap<>();

    public WebRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
