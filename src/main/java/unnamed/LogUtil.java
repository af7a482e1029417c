/*
 * Static facade over Logger3: log and info both go to info, d and debug both go to debug, and
 * verbose goes to verbose, so callers may use either name.
 */
package unnamed;

/**
 * Tagged log lines of the replay code, through the app's logger.
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        Logger3.info(tag, msg);
    }

    public static void d(String tag, String msg) {
        Logger3.debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Logger3.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger3.info(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Logger3.verbose(tag, msg);
    }
}
