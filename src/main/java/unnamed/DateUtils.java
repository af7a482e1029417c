/*
 * Formats millisecond timestamps for history lists with the device's locale and time zone,
 * building a new formatter on every call so no formatter state is shared between threads.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the history lists.
 */
public class DateUtils {

    /** A time in milliseconds as "yyyy-MM-dd HH:mm". */
    public static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
