/*
 * Static logging entry points: the short names d, i, w and e forward to debug, info, warn and
 * error, and log also forwards to debug; setDebug stores its argument in the public debugEnabled
 * flag.
 */
package unnamed;

public class Logger3 {
    public static boolean debugEnabled;

    public static void setDebug(boolean enable) {
        debugEnabled = enable;
    }

    public static void verbose(String tag, String content) {
    }

    public static void debug(String tag, String content) {
    }

    public static void info(String tag, String content) {
    }

    public static void warn(String tag, String content) {
    }

    public static void error(String tag, String content) {
    }

    /**
     * log and d both end in debug, so the two behave alike.
     */
    public static void log(String tag, String content) {
        debug(tag, content);
    }

    public static void d(String tag, String content) {
        debug(tag, content);
    }

    public static void i(String tag, String content) {
        info(tag, content);
    }

    public static void w(String tag, String content) {
        warn(tag, content);
    }

    public static void e(String tag, String content) {
        error(tag, content);
    }
}
