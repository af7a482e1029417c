/*
 * Reads the debug courseware demo switches from shared preferences, defaulting to off and to an
 * empty environment.
 */
package com.cyvonex.sdk.ppt.config;

import android.content.Context;

import unnamed.AppContextHolder;
import unnamed.SpUtils;

/**
 * The courseware demo setting of debug builds, kept in the app's preferences: demo mode on/off
 * and the environment the demo runs against.
 */
public class DebugConfig {
    public static final String KEY_DEMO_MODE = "ppt_demo_mode";
    public static final String KEY_DEMO_ENV = "ppt_demo_env";

    public static boolean getDemoMode(Context context) {
        // A null context short-circuits to false before preferences are touched.
        return context != null && SpUtils.getBoolean(context, KEY_DEMO_MODE, false);
    }

    public static String getDemoEnv() {
        // Uses the application context holder rather than a caller's context, so it returns empty
        // when the holder has none.
        Context context = AppContextHolder.getContext();
        return context == null ? "" : SpUtils.getString(context, KEY_DEMO_ENV, "");
    }
}
