/*
 * Lists the video service's method names: none for page calls and four window methods for the
 * room.
 */
package com.cyvonex.appengine.videoservice;

import java.util.HashSet;
import java.util.Set;

/**
 * The video service answers no page method; the room calls its window methods.
 */
public class AEVideoUtils {
    /**
     * A new empty set on each call, so a caller that adds to it changes no later result.
     */
    public static Set<String> getServiceMethods() {
        return new HashSet<>();
    }

    public static Set<String> getInnerMethods() {
        Set<String> set = new HashSet<>();
        set.add("resetView");
        set.add("setUserId");
        set.add("releaseView");
        set.add("stLicense");
        return set;
    }
}
