/*
 * Thin static wrappers over android.util.Log, one per level: i and info write at info level, debug
 * at debug level and trace at verbose level.
 */
package unnamed;

import android.util.Log;

/**
 * Player log lines; the flag marks lines worth keeping (written at error level).
 */
public class PlayerLog {
    public static void i(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * The keep flag is not read: the line is written at error level exactly as in the two-argument
     * form.
     */
    public static void e(String tag, String msg, boolean keep) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void trace(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
