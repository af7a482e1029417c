package com.cyvonex.libraryeva.core;

import android.util.Log;

/**
 * Stand-in (libraryeva speech-evaluation SDK, not served): the engine's step/error/response-time
 * tracking, written to the log.
 */
public class Constants {
    public static final String TAG = "libraryeva";

    public static void trackError(String msg, String sessionId) {
        Log.w(TAG, "error [" + sessionId + "] " + msg);
    }

    public static void trackStep(String msg, String sessionId) {
        Log.d(TAG, "step [" + sessionId + "] " + msg);
    }

    public static void trackResponseTime(long millis, String sessionId) {
        Log.d(TAG, "response time [" + sessionId + "] " + millis + " ms");
    }
}
