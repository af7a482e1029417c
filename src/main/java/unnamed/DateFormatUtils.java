/*
 * Static helpers that turn epoch-millisecond values into display strings with fixed
 * SimpleDateFormat patterns, plus a random letter-and-digit string builder. Each method creates
 * its own formatter on every call, so no formatter is shared between callers; all except
 * formatGmtDateInTwoMonths format in the device's default time zone.
 */
package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class DateFormatUtils {

    public static String  formatTimeOfDay(long millis) {
        // The formatter works in the default zone, which adds the raw offset back, so outside
        // daylight saving the result is the UTC clock time of millis; for example, 3,723,000 ms
        // gives 01:03:43, and values of a day or more wrap around.
        long shiftedMillis = millis - TimeZone.getDefault().getRawOffset();
        return new SimpleDateFormat("HH:mm:ss").format(shiftedMillis);
    }
    public static String randomAlphanumeric(int length) {
        Random random = new Random();
        // A length of zero or less skips the loop and returns an empty string.
        String result = "";
        for (int i = 0; i < length; i++) {
            // Each position first picks letter or digit with even odds, so digits make up about
            // half the output even though there are only ten of them.
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            if ("char".equalsIgnoreCase(charOrNum)) {
                // 65 and 97 are the code points of 'A' and 'a', so adding 0 to 25 yields an
                // uppercase or lowercase letter with equal chance.
                int choice = random.nextInt(2) % 2 == 0 ? 65 : 97;
                result += (char) (choice + random.nextInt(26));
            } else if ("num".equalsIgnoreCase(charOrNum)) {
                result += String.valueOf(random.nextInt(10));
            }
        }
        return result;
    }

    public static String formatGmtDateInTwoMonths() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Calendar.add keeps the day within the target month, so 31 December plus two months
        // becomes the last day of February.
        calendar.add(Calendar.MONTH, +2);
        Date date = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
        // The zone is forced to GMT and the locale is English, so day and month names and the zone
        // label do not depend on device settings.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(date);
    }

    /*
    日志时间格式化
     */
    public static String formatDateMinutes(long timestamp){
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return format.format(calendar.getTime());
    }
    public static String formatTimeAndDate(long timestamp){
            // hh is a 12-hour clock with no AM/PM marker, so 09:30 and 21:30 both print as 09:30.
            DateFormat format = new SimpleDateFormat("hh:mm yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp);
            return format.format(calendar.getTime());
    }
    public static String formatWeekdayDate(long timestamp){
        // kk counts hours 1 to 24, so a time just after midnight prints as 24:05 followed by the
        // AM marker.
        DateFormat format = new SimpleDateFormat("kk:mm aa EEE MMM.d", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return format.format(calendar.getTime());
    }

}
