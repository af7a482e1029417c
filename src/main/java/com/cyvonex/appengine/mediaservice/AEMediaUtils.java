/*
 * Names the media service's methods: getMethods holds the calls from the page, and getInnerMethods
 * holds the native calls from other services.
 */
package com.cyvonex.appengine.mediaservice;

import java.util.HashSet;
import java.util.Set;

/**
 * The methods the media service answers: the page's callNative (mediaCtrl, recordVideo) and the
 * room's window calls.
 */
public class AEMediaUtils {
    /**
     * Builds a new set on each call, so a caller can change it without touching what other callers
     * get.
     */
    public static Set<String> getMethods() {
        Set<String> set = new HashSet<>();
        set.add("callNative");
        return set;
    }

    public static Set<String> getInnerMethods() {
        Set<String> set = new HashSet<>();
        set.add("resetView");
        set.add("releaseView");
        return set;
    }
}
