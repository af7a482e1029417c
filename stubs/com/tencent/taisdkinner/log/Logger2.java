package com.tencent.taisdkinner.log;

import android.util.Log;

/**
 * Stand-in for the Tencent TAI SDK's internal logger (not served): writes each event to the log.
 */
public class Logger2 {

    public static void log(String tag, String event, String detail, String extra, String json) {
        Log.d(tag, event + " " + detail + " " + extra + " " + json);
    }
}
