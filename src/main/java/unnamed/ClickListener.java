/*
 * Each instance keeps its own last-click time; onClick forwards to click only when 500 ms have
 * passed since the last forwarded click, and dropped taps do not restart the wait.
 */
package unnamed;

import android.view.View;

/**
 * A click listener that ignores repeated taps within half a second.
 */
public abstract class ClickListener implements View.OnClickListener {

    private static final long INTERVAL = 500;

    private long lastClick;

    @Override
    public void onClick(View v) {
        long now = android.os.SystemClock.elapsedRealtime();
        if (now - lastClick < INTERVAL) return;
        lastClick = now;
        click(v);
    }

    public abstract void click(View v);
}
