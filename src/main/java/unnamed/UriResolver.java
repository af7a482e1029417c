/*
 * Turns a postcard's raw URI and extras back into one URI. Extras become query parameters, except
 * null values, ARouter's raw-URI and auto-inject keys, and names the raw URI already carries.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Rebuilds the URI of a lost postcard for the degrade strategies: the raw URI it was built from,
 * with the extras put on the postcard (withString, withInt...) added as query parameters.
 */
public class UriResolver {

    /**
     * A null raw URI gives a URI of the extras alone; with neither, null.
     */
    public static Uri resolve(Bundle extras, Uri raw) {
        // buildUpon keeps the raw URI's scheme, path and query; without a raw URI the builder
        // starts empty.
        Uri.Builder builder = raw == null ? new Uri.Builder() : raw.buildUpon();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value == null || ARouter.RAW_URI.equals(key) || ARouter.AUTO_INJECT.equals(key)) {
                    continue;
                }
                // A parameter already in the raw URI keeps its value.
                if (raw != null && raw.isHierarchical() && raw.getQueryParameter(key) != null) {
                    continue;
                }
                // Values become strings through String.valueOf, so an int 3 gives "3".
                builder.appendQueryParameter(key, String.valueOf(value));
            }
        }
        Uri uri = builder.build();
        // An empty builder with no usable extras renders as "", which is returned as null.
        return uri.toString().isEmpty() ? null : uri;
    }
}
