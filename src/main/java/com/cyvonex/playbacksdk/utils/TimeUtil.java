/*
 * Formats a millisecond time for display.
 */
package com.cyvonex.playbacksdk.utils;

import java.util.Locale;

public class TimeUtil {
    /** ms as "mm:ss", or "hh:mm:ss" from one hour on. */
    public static String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        // Hours do not wrap: 3725000 ms gives 3725 s, which is 1 h, 2 min and 5 s, so the result
        // is "01:02:05"; leftover milliseconds are dropped.
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
