/*
 * Wraps one private SharedPreferences file in static typed getters and setters, and every call
 * looks the file up again through the given Context. Writes go through apply, so they show in
 * memory at once and reach disk in the background. The generic put picks the stored type from the
 * value's runtime class. getSerializable reads back objects kept as Base64 text.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Set;

/**
 * Static access to the app's shared preferences file.
 */
public class SpUtils {

    /**
     * Every method reads and writes this one file, so all keys share a single namespace across the
     * app.
     */
    public static final String FILE_NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // An absent key comes back as "", not null; callers that must tell absent from empty use
        // the three-argument form.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void putStringSet(Context context, String key, Set<String> value) {
        sp(context).edit().putStringSet(key, value).apply();
    }

    public static Set<String> getStringSet(Context context, String key, Set<String> defValue) {
        return sp(context).getStringSet(key, defValue);
    }

    /**
     * Stores a String, Boolean, Integer, Long or Float under its own type; anything else as its
     * string form.
     */
    public static void put(Context context, String key, Object value) {
        // All branches share one editor, so the single apply below commits whichever value was
        // set.
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Anything not matched above, such as a Double, is kept as text: 1.5 is stored as
            // "1.5" and must be read with getString. A null value passes null to putString, which
            // removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // Reading the key back with a getter of a different type than the one chosen here makes
        // SharedPreferences throw a ClassCastException.
        editor.apply();
    }

    /**
     * Reads an object stored as the Base64 text of its Java serialization; null when absent or
     * unreadable.
     */
    public static Serializable getSerializable(Context context, String key) {
        String text = sp(context).getString(key, null);
        if (text == null) {
            return null;
        }
        // The text is decoded with Base64.DEFAULT and then deserialized. Malformed Base64, a
        // broken stream, an unknown class or a non-Serializable result all end in the catch and
        // give null.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)))) {
            return (Serializable) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
