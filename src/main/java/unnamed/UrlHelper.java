package unnamed;

import android.text.TextUtils;

/** Web addresses handed to the web container. */
public class UrlHelper {
    /**
     * Trims the address and gives one without a scheme "https:" ("//host/x" and "host/x" alike);
     * an empty one stays empty.
     */
    public static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String trimmed = url.trim();
        if (trimmed.startsWith("//")) {
            return "https:" + trimmed;
        }
        if (!trimmed.contains("://") && !trimmed.startsWith("about:") && !trimmed.startsWith("javascript:")) {
            return "https://" + trimmed;
        }
        return trimmed;
    }
}
