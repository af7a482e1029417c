/*
 * Reads and writes the courseware module's space name under one SpUtils key, through the context
 * held by AppContextHolder.
 */
package unnamed;

import android.content.Context;

/**
 * The courseware module's current preference space, kept in the app preferences.
 */
public final class SpaceStore {
    private static final String KEY = "ppt_space";

    private SpaceStore() {
    }

    public static String getValue() {
        Context context = AppContextHolder.getContext();
        // Null both before anything is stored and while no context is held; in that second case
        // setValue drops the value.
        return context == null ? null : SpUtils.getString(context, KEY, null);
    }

    public static void setValue(String value) {
        Context context = AppContextHolder.getContext();
        if (context != null) {
            SpUtils.putString(context, KEY, value);
        }
    }
}
