/*
 * A static switch plus two preference-backed strings. Both getters take the app context from
 * AppContextHolder, return an empty string when there is no context, and otherwise pass an empty
 * string to SpUtils as the default, so callers test for empty rather than null.
 */
package cn.com.cyvonex.vkpreclass.config;

import android.content.Context;

import unnamed.AppContextHolder;
import unnamed.SpUtils;

/**
 * The preview room's demo mode of debug builds: off unless switched on, and then the account it
 * runs with, kept in the app's preferences.
 */
public class PreDebugConfig {
    /**
     * Public and not final, so any code can switch demo mode at runtime; it starts false.
     */
    public static boolean DEMO_MODE = false;

    public static final String KEY_FAKE_TOKEN = "pre_demo_token";
    public static final String KEY_FAKE_PARENT_ID = "pre_demo_parent_id";

    public static String getFakeToken() {
        Context context = AppContextHolder.getContext();
        return context == null ? "" : SpUtils.getString(context, KEY_FAKE_TOKEN, "");
    }

    public static String getFakeParentId() {
        Context context = AppContextHolder.getContext();
        return context == null ? "" : SpUtils.getString(context, KEY_FAKE_PARENT_ID, "");
    }
}
