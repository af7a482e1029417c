package com.cyvonex.appengine.module_controller.utils;

import java.util.HashMap;

/**
 * The engine services' event tracking: a "page_trigger_viptrack" event through TraceHelperUtil.
 */
public class SensorHelperUtil {
    public static void sensorsTrigger(String eventId, String content, HashMap<String, String> extraParams) {
        TraceHelperUtil.sensorsTrigger(eventId, content, extraParams);
    }
}
