/*
 * Runs posted Runnables one after another on a single background HandlerThread.
 * startBackgroundTask must be called before postRunnable or stopBackgroundTask, since both use the
 * thread and handler it creates.
 */
package com.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.rennoria.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;

@Instrumented
public class BackgroundTask{
    //后台队列
    private Handler mBackgroundHandler;
    private HandlerThread mBackgroundThread;

    public BackgroundTask(Context context){

    }

    public void postRunnable(Runnable runnable){
        // A handler created by startBackgroundTask passes this instanceof check, so posts go
        // through AsynchronousInstrumentation.handlerPost.
        if(mBackgroundHandler instanceof Handler){
            AsynchronousInstrumentation.handlerPost(mBackgroundHandler,runnable);
        }else{
            mBackgroundHandler.post(runnable);
        }
    }

    public void startBackgroundTask() {
        mBackgroundThread = new HandlerThread("CameraBackground");
        mBackgroundThread.start();
        // The handler is bound to the new thread's looper, so every posted Runnable runs on that
        // thread in posting order.
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    public void stopBackgroundTask() {
        // quitSafely lets messages that are already due finish before the looper stops.
        mBackgroundThread.quitSafely();
        try {
            // join blocks until the thread exits; if it is interrupted, the fields stay set.
            mBackgroundThread.join();
            mBackgroundThread= null;
            mBackgroundHandler = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
