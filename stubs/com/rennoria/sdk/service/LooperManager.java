/*
 * Stand-in for the outside APM/RUM monitoring agent (renamed), agent internals.
 * Written from the calls of the agent classes kept in the tree (action, action2, frame,
 * methoddata, stream); it collects and hands on data locally and contacts no server.
 */
package com.rennoria.sdk.service;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** One named background thread with a looper per agent service. */
public final class LooperManager {

    private static final LooperManager INSTANCE = new LooperManager();
    private final Map<String, HandlerThread> threads = new HashMap<>();

    private LooperManager() {
    }

    public static LooperManager getInstance() {
        return INSTANCE;
    }

    /** The looper of the named thread; starts the thread if it is not running. */
    public synchronized Looper getLooper(String name) {
        HandlerThread thread = threads.get(name);
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread(name);
            thread.start();
            threads.put(name, thread);
        }
        return thread.getLooper();
    }

    /** Ends the named thread once its queued messages are handled. */
    public synchronized void quit(String name) {
        HandlerThread thread = threads.remove(name);
        if (thread != null) {
            thread.quitSafely();
        }
    }
}
