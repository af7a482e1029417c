/*
 * Wraps FrameTracker.stop on the held tracker in a Runnable, so the stop runs on whatever thread
 * or Handler executes it.
 */
package com.rennoria.sdk.frame;

/***********************************************
 * 停止任务
 ***********************************************/
public final class StopTask implements Runnable {
    public FrameTracker mTracker;

    public StopTask(FrameTracker tracker) {
        mTracker = tracker;
    }

    @Override
    public final void run() {
        FrameTracker.stop(mTracker);
    }
}
