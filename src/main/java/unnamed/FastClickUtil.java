/*
 * Reports whether a click came within 500 ms of the previous call. Every call, fast or not,
 * becomes the new reference time. The first call is never fast, because the stored time starts at
 * 0.
 */
package unnamed;

import android.os.SystemClock;

/**
 * True for a click within 500 ms of the one before.
 */
public class FastClickUtil {
    private static final long MIN_INTERVAL = 500;
    private static long sLastClickTime;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = sLastClickTime > 0 && now - sLastClickTime < MIN_INTERVAL;
        sLastClickTime = now;
        return fast;
    }
}
