package unnamed;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Builds page URLs the replay opens.
 */
public class UrlHelper {

    /** The page URL with the replay's session id added as the query parameter "sessionId". */
    public static String build(String url, String sessionId) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(sessionId)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("sessionId", sessionId).build().toString();
    }
}
