/*
 * Stores the account token under the preference key "token" through SpUtils.
 */
package unnamed;

import android.content.Context;

/**
 * Keeps the account token in the app preferences.
 */
public class TokenStore {
    public static void save(Context context, String token) {
        SpUtils.putString(context, "token", token);
    }
}
