/*
 * Runs on the given Looper; a message with what 0 and a non-null obj, which must be a Long for the
 * cast, goes to the tracker's onStart, and any other message is dropped.
 */
package com.rennoria.sdk.frame;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/***********************************************
 * 帧率handler
 ***********************************************/
public final class FrameHandler extends Handler {
    public FrameTracker mTracker;
    public FrameHandler(FrameTracker tracker, Looper looper) {
        super(looper);
        mTracker = tracker;
    }


    @Override
    public final void handleMessage(Message msg) {
        if (msg.obj == null) {
            return;
        }
        if (msg.what==0){
            mTracker.onStart((long) msg.obj);
        }
    }
}
