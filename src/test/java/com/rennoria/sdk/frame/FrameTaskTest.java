/*
 * Checks that StartTask and StopTask bracket a FrameTracker's frame counting on the main looper's
 * Choreographer. The listener logs each callback with its interval, so the order and the values
 * can be compared exactly. With frames paced at 16 ms, 200 ms of idle time yields a positive
 * count. After StopTask the count must not grow during another 200 ms, and only start and stop are
 * reported, never cancel.
 */
package com.rennoria.sdk.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FrameTaskTest {

    private final List<String> calls = new ArrayList<>();
    private final FrameListener listener = new FrameListener() {
        @Override
        public void onStart(long interval) {
            calls.add("start " + interval);
        }

        @Override
        public void onStop(long interval) {
            calls.add("stop " + interval);
        }

        @Override
        public void onCancel(long interval) {
            calls.add("cancel " + interval);
        }
    };

    @Test
    public void startTaskCountsFramesUntilStopTask() {
        // With the shadow Choreographer paused, frames advance only as the looper clock moves, so
        // idleFor decides how many frames arrive.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // 500 is the interval handed back in every listener call, as "start 500" shows.
        FrameTracker tracker = new FrameTracker(500L, listener);

        new StartTask(tracker).run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        long frames = tracker.getFrameCount();
        new StopTask(tracker).run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertTrue(frames > 0);
        // An unchanged count after another 200 ms of frames proves that StopTask detached the
        // frame callback.
        assertEquals(frames, tracker.getFrameCount());
        assertEquals(List.of("start 500", "stop 500"), calls);
    }
}
