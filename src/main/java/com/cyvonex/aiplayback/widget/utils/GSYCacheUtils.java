/*
 * Clears the playback cache once and remembers that it did so: clearCacheWhenUpdate reads a
 * boolean flag from the "ai_playback" preferences and, while it is unset, starts a background
 * thread that clears the cache through CacheManager and then sets the flag. Both helpers lazily
 * fill the static sp the first time either runs, so later calls reuse that handle whatever Context
 * they pass.
 */
package com.cyvonex.aiplayback.widget.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.rennoria.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;

import unnamed.CacheManager;

@Instrumented
public class GSYCacheUtils {
    /*用于标记清理缓存只清理一次*/
    private static final String CONFIG = "ai_playback";
    private static final String KEY = "ai_playback_clear_cache";
    private static SharedPreferences sp;

    public static void clearCacheWhenUpdate(final Context context) {
        // The flag is written only after clearing finishes, so a call made while the thread is
        // still running also reads false and starts another clearing thread.
        if (!getBooleanData(context, KEY, false)) {
            AsynchronousInstrumentation.threadStart(new Thread(() -> {
                CacheManager.getInstance().clearCache(context, null, null);
                saveBooleanDataAsyn(context, KEY, true);
            }));
        }
    }

    private static boolean getBooleanData(Context context, String key, boolean defValue) {
        if (sp == null) {
            // For any non-null context the instanceof test holds, so the lookup goes through
            // XMLParseInstrumentation rather than the plain call.
            sp = context instanceof Context ?
                    XMLParseInstrumentation.getSharedPreferences(context, CONFIG, Context.MODE_PRIVATE) :
                    context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        return sp.getBoolean(key, defValue);
    }

    private static void saveBooleanDataAsyn(Context context, String key, boolean value) {
        if (sp == null) {
            sp = context instanceof Context ?
                    XMLParseInstrumentation.getSharedPreferences(context, CONFIG, Context.MODE_PRIVATE) :
                    context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // later getBooleanData sees true even before the disk write completes.
        sp.edit().putBoolean(key, value).apply();
    }
}
