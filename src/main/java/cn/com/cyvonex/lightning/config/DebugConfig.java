/*
 * Static demo switch, plus the saved demo token and parent id. Each id reads as an empty string
 * when there is no app context, and "" is passed as the fallback value.
 */
package cn.com.cyvonex.lightning.config;

import android.content.Context;

import unnamed.AppContextHolder;
import unnamed.SpUtils;

/**
 * The live room's demo mode of debug builds: off unless switched on, and then the account it runs
 * with, kept in the app's preferences.
 */
public class DebugConfig {
    /**
     * Public and mutable, so any code may change it at run time.
     */
    public static boolean DEMO_MODE = false;

    public static final String KEY_FAKE_TOKEN = "lightning_demo_token";
    public static final String KEY_FAKE_PARENT_ID = "lightning_demo_parent_id";

    public static String getFakeToken() {
        Context context = AppContextHolder.getContext();
        return context == null ? "" : SpUtils.getString(context, KEY_FAKE_TOKEN, "");
    }

    public static String getFakeParentId() {
        Context context = AppContextHolder.getContext();
        return context == null ? "" : SpUtils.getString(context, KEY_FAKE_PARENT_ID, "");
    }
}
