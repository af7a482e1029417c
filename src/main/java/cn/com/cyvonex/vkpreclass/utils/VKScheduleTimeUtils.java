/*
 * Splits seconds into hours, minutes and seconds, padding all but the hours to two digits. For
 * example 3725 gives 1:02:05, 125 gives 02:05, and zero or less gives 00:00. Locale.US keeps the
 * digits ASCII.
 */
package cn.com.cyvonex.vkpreclass.utils;

import java.util.Locale;

/**
 * Countdown text to the class start.
 */
public class VKScheduleTimeUtils {

    /**
     * Seconds left as "mm:ss", or "h:mm:ss" from an hour on; nothing left gives "00:00".
     */
    public static String cumputeCountdown(int seconds) {
        if (seconds <= 0) {
            return "00:00";
        }
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
