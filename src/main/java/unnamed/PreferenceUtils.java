/*
 * A static front over SpUtils: every getter and setter forwards its context, key and default or
 * value unchanged, so values written through either class can be read back through the other.
 * getPreferences is the exception, handing callers the SharedPreferences object itself.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's preferences (the same store as SpUtils, where the debug environment is kept). */
public class PreferenceUtils {

    public static String getString(Context context, String key, String defValue) {
        return SpUtils.getString(context, key, defValue);
    }

    /**
     * The only method that does not go through SpUtils: it opens the store named by
     * SpUtils.FILE_NAME directly, in private mode.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SpUtils.FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        SpUtils.putString(context, key, value);
    }

    public static int getInt(Context context, String key, int defValue) {
        return SpUtils.getInt(context, key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        SpUtils.putInt(context, key, value);
    }

    public static long getLong(Context context, String key, long defValue) {
        return SpUtils.getLong(context, key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        SpUtils.putLong(context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return SpUtils.getBoolean(context, key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SpUtils.putBoolean(context, key, value);
    }
}
