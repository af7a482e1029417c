/*
 * Static on/off switch for the player's logging. It is off by default, and null messages are
 * dropped.
 */
package com.cyvonex.vipenglish.gsyvideoplayer.utils;

import android.util.Log;

/**
 * Player debug log, written only while enabled.
 */
public class Debuger {
    private static final String LOG_TAG = "GSYVideoPlayer";
    /**
     * Shared by every caller in the process; stays off until enable() is called.
     */
    private static boolean DEBUG_TAG = false;

    public static void enable() {
        DEBUG_TAG = true;
    }

    public static void disable() {
        DEBUG_TAG = false;
    }

    public static void printfLog(String log) {
        printfLog(LOG_TAG, log);
    }

    /**
     * Writes at info level under the given tag, whereas printfError always writes at error level
     * under LOG_TAG.
     */
    public static void printfLog(String tag, String log) {
        if (DEBUG_TAG && log != null) {
            Log.i(tag, log);
        }
    }

    public static void printfError(String log) {
        if (DEBUG_TAG && log != null) {
            Log.e(LOG_TAG, log);
        }
    }
}
