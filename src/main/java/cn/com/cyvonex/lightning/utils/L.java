/*
 * Info-level logger for room messages under one fixed tag.
 */
package cn.com.cyvonex.lightning.utils;

import android.util.Log;

/**
 * The live room's log.
 */
public class L {
    private static final String TAG = "VKRoom";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
