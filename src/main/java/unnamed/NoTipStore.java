/*
 * Boolean flags in a private preferences file, reached through static methods. init ties the file
 * to the application context. A read or write before init falls back to AppContextHolder's
 * context, so calling init first is not required.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags the replay keeps across launches ("don't show again" of an ad, guides and notices), in
 * their own preferences file.
 */
public class NoTipStore {

    public static final String FILE_NAME = "playback_no_tip";

    private static SharedPreferences preferences;

    public static void init(Context context) {
        // The application context is used, so a screen's context passed here is not held.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        if (preferences == null) {
            init(AppContextHolder.getContext());
        }
        return preferences;
    }

    public static boolean contains(String key) {
        return prefs().contains(key);
    }

    public static void save(String key, boolean value) {
        // Same as putBoolean. apply() writes to disk in the background, while the new value can be
        // read back at once.
        putBoolean(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        // An unset key reads false here and true in getBooleanOrTrue, so the caller picks the
        // default. contains tells an unset key from a stored false.
        return prefs().getBoolean(key, false);
    }

    public static boolean getBooleanOrTrue(String key) {
        return prefs().getBoolean(key, true);
    }
}
