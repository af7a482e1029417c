/*
 * Thin wrappers that pass debug and info messages to android.util.Log unchanged.
 */
package cn.com.cyvonex.room.utils;

import android.util.Log;

/**
 * The room's log.
 */
public class L {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
