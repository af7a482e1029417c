/*
 * Stand-in for the outside APM/RUM monitoring agent (renamed), instrumentation API.
 * Written from the app's call sites: every wrapper does the wrapped work itself, so
 * instrumented code behaves exactly as uninstrumented code.
 */
package com.rennoria.sdk.agent.engine.external;

import android.os.Handler;
import android.os.Message;

/** Handler posts/messages and thread starts, done as the framework does them. */
public final class AsynchronousInstrumentation {

    private AsynchronousInstrumentation() {
    }

    public static boolean handlerPost(Handler handler, Runnable runnable) {
        return handler.post(runnable);
    }

    public static boolean sendEmptyMessage(Handler handler, int what) {
        return handler.sendEmptyMessage(what);
    }

    public static void threadStart(Thread thread) {
        thread.start();
    }

    /** Trace hook at the start of handleMessage. */
    public static void handlerMessageBegin(Handler handler, Message msg) {
    }

    /** Trace hook at the end of handleMessage. */
    public static void handlerMessageEnd() {
    }
}
