/*
 * Names what the universal service answers: the constants are page method and callNative type
 * names, getMethods collects the page methods, and getInnerMethods collects the native ones.
 */
package com.cyvonex.appengine.module_universal;

import java.util.HashSet;
import java.util.Set;

/**
 * The page methods and callNative types the universal service answers, and its inner methods.
 */
public class AEUniVersalUtils {
    public static final String AI_COURSE_CONFIG = "config";
    public static final String AI_COURSE_HISTORY_BACK = "historyBack";
    public static final String AI_COURSE_HEART_BEAT = "heartbeat";
    public static final String AI_COURSE_ROUTE_TO = "routeTo";
    public static final String IPAD_COMMON_IPAD_ROUTER = "ipadRouter";
    public static final String AE_ROOM_KIT_CALL_NATIVE = "callNative";
    /**
     * backKey and availableService are not added to getMethods; they name callNative types.
     */
    public static final String AE_ROOM_KIT_BACK_KEY = "backKey";
    public static final String AIE_AVAILABLE_SERVICE = "availableService";

    /**
     * Built fresh on each call, so a caller may add to or remove from it without affecting other
     * callers.
     */
    public static Set<String> getMethods() {
        Set<String> set = new HashSet<>();
        set.add(AI_COURSE_CONFIG);
        set.add(AI_COURSE_HISTORY_BACK);
        set.add(AI_COURSE_HEART_BEAT);
        set.add(AI_COURSE_ROUTE_TO);
        set.add(IPAD_COMMON_IPAD_ROUTER);
        set.add(AE_ROOM_KIT_CALL_NATIVE);
        return set;
    }

    public static Set<String> getInnerMethods() {
        Set<String> set = new HashSet<>();
        set.add("preloadfile");
        return set;
    }
}
