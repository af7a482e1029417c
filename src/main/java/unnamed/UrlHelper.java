/*
 * Builds page URLs: one adds the replay session id as a query parameter, the other completes an
 * address that lacks a scheme.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Page URLs the replay and the web container open.
 */
public class UrlHelper {

    /** The page URL with the replay's session id added as the query parameter "sessionId". */
    public static String build(String url, String sessionId) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(sessionId)) {
            // With no URL or no session id the input is returned unchanged, null included.
            return url;
        }
        // appendQueryParameter encodes the value and adds it even when the URL already has a
        // sessionId.
        return Uri.parse(url).buildUpon().appendQueryParameter("sessionId", sessionId).build().toString();
    }

    /**
     * Trims the address and gives one without a scheme the "https:" scheme ("//host/x" and
     * "host/x" alike); an empty one stays empty.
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
