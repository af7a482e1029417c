/*
 * Stand-in for the outside APM/RUM monitoring agent (renamed), agent internals.
 * Written from the calls of the agent classes kept in the tree (action, action2, frame,
 * methoddata, stream); it collects and hands on data locally and contacts no server.
 */
package com.rennoria.sdk.log;

import android.util.Log;

/** The agent's log. */
public final class Logger {

    private static final Logger INSTANCE = new Logger();
    private static final String TAG = "RUM";

    private Logger() {
    }

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void log(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}
