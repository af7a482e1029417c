/*
 * Converts a subtitle cue time to milliseconds by folding its colon-separated fields from the
 * left, each step multiplying the running seconds by 60.
 */
package unnamed;

/** Subtitle timestamps ("hh:mm:ss.SSS", also "mm:ss.SSS" or "ss.SSS", comma or dot) to milliseconds. */
public class TimestampUtils {
    public static long toMillis(String timestamp) {
        if (timestamp == null || timestamp.trim().isEmpty()) {
            return 0;
        }
        String[] parts = timestamp.trim().replace(',', '.').split(":");
        double seconds = 0;
        try {
            for (String part : parts) {
                // "01:02:03,5" becomes the parts 01, 02 and 03.5, giving 1, then 62, then 3723.5
                // seconds, rounded to 3723500 ms.
                seconds = seconds * 60 + Double.parseDouble(part);
            }
        } catch (NumberFormatException e) {
            // Any unreadable field makes the whole stamp 0 rather than a partial value.
            Logger3.debug("TimestampUtils", "bad timestamp " + timestamp);
            return 0;
        }
        return Math.round(seconds * 1000);
    }
}
