/*
 * Reads one numeric field of a date by formatting it with a one-field pattern in the default time
 * zone and parsing the digits back, so March with "MM" gives 3.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the schedule.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /** One field of a date as a number, by its pattern: "yyyy" year, "MM" month (1-12), "dd" day. */
    public static int getField(String pattern, Date date) {
        // Locale.US makes the formatter write ASCII digits that parseInt can read; a pattern that
        // yields non-digits makes parseInt throw NumberFormatException.
        return Integer.parseInt(new SimpleDateFormat(pattern, Locale.US).format(date));
    }
}
