/*
 * Stand-in for the outside APM/RUM monitoring agent (renamed), agent internals.
 * Written from the calls of the agent classes kept in the tree (action, action2, frame,
 * methoddata, stream); it collects and hands on data locally and contacts no server.
 */
package com.rennoria.sdk.frame;

import android.os.Looper;
import android.view.Choreographer;

/**
 * Counts the frames the main thread draws between start and stop, through Choreographer frame
 * callbacks. start/stop may be called from any thread; the work runs on the main thread.
 */
public final class FrameTracker {

    private final long interval;
    private final FrameListener listener;
    private final FrameTickCallback callback = new FrameTickCallback(this);
    private final FrameHandler handler = new FrameHandler(this, Looper.getMainLooper());
    private volatile boolean running;
    private volatile long frameCount;

    public FrameTracker(long interval, FrameListener listener) {
        this.interval = interval;
        this.listener = listener;
    }

    /** Runs on the main thread (FrameHandler message 0). */
    public void onStart(long interval) {
        if (running) {
            return;
        }
        running = true;
        frameCount = 0;
        Choreographer.getInstance().postFrameCallback(callback);
        if (listener != null) {
            listener.onStart(interval);
        }
    }

    public static void frame(FrameTracker tracker, long frameTimeNanos, long droppedFrames) {
        if (!tracker.running) {
            return;
        }
        tracker.frameCount++;
        Choreographer.getInstance().postFrameCallback(tracker.callback);
    }

    public static void start(FrameTracker tracker) {
        tracker.handler.sendMessage(tracker.handler.obtainMessage(0, tracker.interval));
    }

    /** Runs on the main thread: stops counting, or cancels a start that has not run yet. */
    public static void stop(FrameTracker tracker) {
        if (!tracker.running) {
            if (tracker.handler.hasMessages(0)) {
                tracker.handler.removeMessages(0);
                if (tracker.listener != null) {
                    tracker.listener.onCancel(tracker.interval);
                }
            }
            return;
        }
        tracker.running = false;
        Choreographer.getInstance().removeFrameCallback(tracker.callback);
        if (tracker.listener != null) {
            tracker.listener.onStop(tracker.interval);
        }
    }

    public boolean isRunning() {
        return running;
    }

    public long getFrameCount() {
        return frameCount;
    }
}
