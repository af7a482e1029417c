/*
 * Event loop for the core that queues every task on the main thread's Handler, whichever thread
 * posts it.
 */
package com.cyvonex.sdk.observer;

import android.os.Handler;
import android.os.Looper;

import com.cyvonex.chinook.IEventLoop;

/**
 * Runs the core's observer calls on the main thread.
 */
public class VKEventLoop implements IEventLoop {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void post(Runnable task) {
        handler.post(task);
    }
}
