/*
 * Wraps FrameTracker.start on the held tracker in a Runnable, so the start runs on whatever thread
 * or Handler executes it.
 */
package com.rennoria.sdk.frame;

/***********************************************
 * 开始任务
 ***********************************************/
public final class StartTask implements Runnable{
    public FrameTracker mTracker;
    public StartTask(FrameTracker tracker) {
        mTracker = tracker;
    }
    @Override
    public final void run() {
        FrameTracker.start(mTracker);
    }
}
