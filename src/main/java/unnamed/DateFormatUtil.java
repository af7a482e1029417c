/*
 * Formats a millisecond epoch time as month, day and 24-hour time in the default time zone.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {

    public static String formatDate(long time){
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        return format.format(date);
    }
}
