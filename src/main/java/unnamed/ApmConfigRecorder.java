/*
 * Saves the APM identifier together with the config's product and user ids in private preferences,
 * so later reads see the values of the last init or update.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvonex.apm.bean.APMConfig;

/**
 * Keeps the APM identifier and common fields of the current session.
 */
public final class ApmConfigRecorder {
    private static final String PREFS = "apm_config";

    private ApmConfigRecorder() {
    }

    public static void init(Context context, String identifier, APMConfig config) {
        update(context, identifier, config);
    }

    public static void update(Context context, String identifier, APMConfig config) {
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new values for getIdentifier.
        prefs(context).edit()
                .putString("identifier", identifier)
                .putString("productId", config.getProductId())
                .putString("userId", config.getUserId())
                .apply();
    }

    public static String getIdentifier(Context context) {
        // Empty string until the first init or update.
        return prefs(context).getString("identifier", "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
