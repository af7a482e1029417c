/*
 * Passes each Choreographer frame time in nanoseconds to FrameTracker.frame, with 0 as the second
 * argument.
 */
package com.rennoria.sdk.frame;

import android.view.Choreographer;

/***********************************************
 * 帧回调监听器
 ***********************************************/
public final class FrameTickCallback implements Choreographer.FrameCallback {

    public FrameTracker mTracker;

    public FrameTickCallback(FrameTracker frameTracker) {
        this.mTracker = frameTracker;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        // A posted Choreographer callback runs once, so each later frame needs a new post.
        FrameTracker.frame(mTracker, frameTimeNanos, 0L);
    }
}
