/*
 * Measures the seconds since start or the last reset with the monotonic clock; reset and start do
 * the same thing.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

/**
 * Time spent in one dialogue, in seconds, counted from start or the last reset.
 */
public class DurationTimer {
    /**
     * -1 marks a timer that was never started, and getDuration reports 0 for it.
     */
    private long startTime = -1;

    public void start(Context context) {
        startTime = SystemClock.elapsedRealtime();
    }

    public long getDuration() {
        if (startTime < 0) {
            return 0;
        }
        // The result is whole seconds, truncated, so 2,999 ms gives 2; elapsedRealtime keeps
        // counting through sleep and does not change when the wall clock is set.
        return (SystemClock.elapsedRealtime() - startTime) / 1000;
    }

    public void reset() {
        startTime = SystemClock.elapsedRealtime();
    }
}
