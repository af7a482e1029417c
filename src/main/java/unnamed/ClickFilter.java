/*
 * One static timestamp is shared by all callers, and every call moves it, so any check within 500
 * ms of the previous one counts as fast.
 */
package unnamed;

import android.os.SystemClock;

/**
 * Drops a second click within 500 ms of the last one.
 */
public class ClickFilter {
    private static long lastClick;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClick > 0 && now - lastClick < 500;
        lastClick = now;
        return fast;
    }
}
