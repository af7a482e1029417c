/*
 * Logging helper gated by the constant DEBUG flag that writes nothing: d and i only call toString
 * on the message, the tag is ignored, and e does nothing.
 */
package com.cyvonex.sdk.raptor.utils;

/**
 * 日志
 */
public class L {

    public static final boolean DEBUG = true;
    public static final String TAG = "JK";

    /**
     * The tag is dropped and the call forwards to d(Object), so a null msg throws
     * NullPointerException there while DEBUG is true.
     */
    public static void d(String tag, Object msg) {
        if (DEBUG) {
            d(msg);
        }
    }

    public static void i(String tag, Object msg) {
        if (DEBUG) {
            msg.toString();
        }
    }

    public static void d(Object msg) {
        if (DEBUG) {
            // output is disabled; the message is still evaluated
            msg.toString();
        }

    }

    public static void i(Object msg) {
        if (DEBUG) {
            msg.toString();

        }
    }

    public static void e(String msg) {
        if (!DEBUG) return;
    }
}
