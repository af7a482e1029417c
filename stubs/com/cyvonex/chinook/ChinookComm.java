package com.cyvonex.chinook;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the RTC core's process-wide settings (native "chinook" engine, not served): the app
 * type and the common config the core reads when it starts.
 */
public class ChinookComm {
    static AppMode appType;
    static Map<String, String> commonConfig = new HashMap<>();

    public static void setAppType(AppMode mode) {
        appType = mode;
    }

    public static void setCommonConfig(HashMap<String, String> config) {
        commonConfig = new HashMap<>(config);
    }
}
