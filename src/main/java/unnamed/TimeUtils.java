/*
 * Formats an epoch-millisecond time as a local date-time string with milliseconds for log lines;
 * currentTime formats the clock's present value.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps for logs: now, or a given time in ms, as "yyyy-MM-dd HH:mm:ss SSS".
 */
public class TimeUtils {

    public static String currentTime() {
        return formatTime(System.currentTimeMillis());
    }

    public static String formatTime(long millis) {
        // A new formatter per call means no instance is shared between threads; Locale.US keeps
        // the digits ASCII, and the default time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.US).format(new Date(millis));
    }
}
