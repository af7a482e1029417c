package com.cyvonex.aiplayback.widget.utils;

/**
 * Reads the replay URL the route hands over. No decoder is kept here: the value is used as it
 * was received.
 */
public class DecodeUtil {
    public static String decode(String value) {
        return value;
    }
}
