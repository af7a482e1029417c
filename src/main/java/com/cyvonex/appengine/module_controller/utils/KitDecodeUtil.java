/*
 * decode returns its argument itself, null included, so callers get the value exactly as they
 * passed it.
 */
package com.cyvonex.appengine.module_controller.utils;

/**
 * Reads a remote config value the engine keeps encoded. No decoder is kept here: the value is
 * handed on as it was received.
 */
public class KitDecodeUtil {
    public static String decode(String value) {
        return value;
    }
}
