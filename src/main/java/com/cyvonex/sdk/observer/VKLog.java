/*
 * Forwards each core log line to Android's debug log under the core's own tag.
 */
package com.cyvonex.sdk.observer;

import android.util.Log;

import com.cyvonex.chinook.ILog;

/**
 * The core's log lines, to the Android log.
 */
public class VKLog implements ILog {
    @Override
    public void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
