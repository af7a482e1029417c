/*
 * Wraps one app-private SharedPreferences file, named by SP_NAME_CONFIG, in static typed get and
 * put helpers. init must run before any other method, because every accessor dereferences the
 * static sp field and throws NullPointerException while it is still null.
 */
package com.cyvonex.sdk.raptor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;

@Instrumented
public class SPHelper {
    private static final String SP_NAME_CONFIG = "live_data_1";
    /**
     * Shared by all callers; set once by init and never reset.
     */
    private static SharedPreferences sp;

    // 是否显示过引导页 (帮助)
    public static final String HAS_SHOW_GUIDE = "has_show_guide_key";
    // 上次页面可见时间
    public static final String LAST_VISIBLE_TIME = "last_visible_time";
    // 帮助列表数据
    public static final String HELP_LIST_DATA = "help_list_data";

    /**
     * 初始化
     */
    public static void init(Context context) {
        // Later init calls, even with other contexts, are ignored once the preferences are loaded.
        if (sp == null) {
            sp = XMLParseInstrumentation.getSharedPreferences(context, SP_NAME_CONFIG, Context.MODE_PRIVATE);
        }
    }

    public static void putInt(String key, int value) {
        // apply() writes to disk in the background, but the new value is visible to the next get
        // at once.
        sp.edit().putInt(key, value).apply();
    }

    public static int getInt(String key) {
        // Missing keys read as 0 here, false in getBoolean and an empty string in getString, so an
        // absent value cannot be told apart from a stored default.
        return sp.getInt(key, 0);
    }

    public static void putBoolean(String key, Boolean value) {
        // A null Boolean is unboxed for putBoolean and throws NullPointerException.
        sp.edit().putBoolean(key, value).apply();
    }

    public static Boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public static void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return sp.getString(key, "");
    }
}
