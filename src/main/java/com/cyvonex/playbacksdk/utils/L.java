/*
 * Logging facade gated by a global DEBUG flag, which debug sets and which no shown code resets.
 * With the flag on, each method only evaluates obj.toString() and ignores the tag; a null obj then
 * throws NullPointerException.
 */
package com.cyvonex.playbacksdk.utils;

public class L {
    /**
     * Public and mutable, false by default; callers may also assign it directly instead of calling
     * debug.
     */
    public static boolean DEBUG = false;

    public static final String TAG = "playbacksdk";


    public static void d(String tag, Object obj) {
        if (DEBUG) {
            obj.toString();
        }
    }

    public static void debug() {
        DEBUG = true;
    }


    public static void e(String tag, Object obj) {
        if (DEBUG) {
            obj.toString();
        }
    }

    public static void i(String tag, Object obj) {
        if (DEBUG) {
            obj.toString();
        }
    }

    public static void d(Object obj) {
        if (DEBUG) {
            obj.toString();
        }
    }

    public static void e(Object obj) {
        if (DEBUG) {
            obj.toString();
        }
    }


    public static void i(Object obj) {
        if (DEBUG) {
            obj.toString();
        }
    }
}
