/*
 * Holds one public int, set by the constructor and still writable afterwards.
 */
package com.cyvonex.aiplayback.hybird.data;

/**
 * Event: the replay screen went to the foreground (1) or the background (2).
 */
public class ApplicationCode {
    public int code;

    public ApplicationCode(int code) {
        this.code = code;
    }
}
