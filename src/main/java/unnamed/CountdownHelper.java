/*
 * Counts down on the main thread with one Runnable posted again every second. Each tick decrements
 * seconds and passes the new value to onTick; onFinish runs after the tick that reaches 0.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * A countdown of whole seconds; subclasses act on each tick and at the end.
 */
public class CountdownHelper {
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected int seconds;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds--;
            onTick(seconds);
            if (seconds > 0) {
                handler.postDelayed(this, 1000);
            } else {
                onFinish();
            }
        }
    };

    public CountdownHelper() {
    }

    public CountdownHelper(int seconds) {
        this.seconds = seconds;
    }

    public void start() {
        // Cancelling first makes start restart the countdown instead of doubling the ticks.
        // Starting at 3 gives onTick 2, 1, 0 and then onFinish, while 0 or less never ticks.
        cancel();
        if (seconds > 0) {
            handler.postDelayed(tick, 1000);
        }
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    protected void onTick(int secondsLeft) {
    }

    protected void onFinish() {
    }
}
