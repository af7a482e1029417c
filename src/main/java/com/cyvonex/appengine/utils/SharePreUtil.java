/*
 * Reads and writes typed values in one private preferences file named by CONFIG. The file is held
 * in a static field that every getter and saver fills lazily on first use and then reuses. Because
 * that cached instance is shared, the Context passed to the first call decides which preferences
 * object all later calls use, and later contexts are ignored. Saves come in two kinds: commit
 * writes synchronously and blocks the caller until the write finishes, while the Asyn/Asyc
 * variants use apply and return at once, leaving the disk write to run in the background.
 */
package com.cyvonex.appengine.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;

/**
 * 数据存储工具类
 */
@Instrumented
public class SharePreUtil {
    /**
     * Null until the first call of any method, after which every getter and saver reads from and
     * edits this one instance.
     */
    private static SharedPreferences sharedPreferences;
    private static String CONFIG = "TopeduolSharedconfig";

    public static boolean getBooleanData(Context context, String key, boolean defValue) {
        if (sharedPreferences == null) {
            // The parameter's declared type makes context instanceof Context true for any non-null
            // context, so this takes the XMLParseInstrumentation call with the same file name and
            // private mode. A null context takes the other branch and throws a
            // NullPointerException.
            sharedPreferences = (!(context instanceof Context) ? context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context,CONFIG, Context.MODE_PRIVATE));
        }
        // The default is returned only when the key is absent; a key stored with a different type
        // makes SharedPreferences throw ClassCastException.
        return sharedPreferences.getBoolean(key, defValue);
    }

    public static int getIntData(Context context, String key, int defValue) {
        if (sharedPreferences == null) {
            sharedPreferences = (!(context instanceof Context) ? context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context,CONFIG, Context.MODE_PRIVATE));
        }
        return sharedPreferences.getInt(key, defValue);
    }

    public static long getLongData(Context context, String key, long defValue) {
        if (sharedPreferences == null) {
            sharedPreferences = (!(context instanceof Context) ? context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context,CONFIG, Context.MODE_PRIVATE));
        }
        return sharedPreferences.getLong(key, defValue);
    }

    public static String getStringData(Context context, String key, String defValue) {
        if (sharedPreferences == null) {
            sharedPreferences = (!(context instanceof Context) ? context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context,CONFIG, Context.MODE_PRIVATE));
        }
        sharedPreferences.getString(key, defValue);
        return sharedPreferences.getString(key, defValue);
    }

    public static void saveBooleanData(Context context, String key, boolean value) {
        if (sharedPreferences == null) {
            sharedPreferences = (!(context instanceof Context) ? context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context,CONFIG, Context.MODE_PRIVATE));
        }
        // commit blocks until the value is written, and its boolean success result is dropped, so
        // the caller cannot tell whether the write succeeded.
        sharedPreferences.edit().putBoolean(key, value).commit();
    }

    public static void saveBooleanDataAsyn(Context context, String key, boolean value) {
        if (sharedPreferences == null) {
            sharedPreferences = (!(context instanceof Context) ? context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context,CONFIG, Context.MODE_PRIVATE));
        }
        // apply updates the in-memory map at once, so an immediate getBooleanData already sees the
        // new value while the disk write is still running.
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public static void saveIntData(Context context, String key, int value) {
        if (sharedPreferences == null) {
            sharedPreferences = (!(context instanceof Context) ? context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context,CONFIG, Context.MODE_PRIVATE));
        }
        sharedPreferences.edit().putInt(key, value).commit();
    }

    public static void saveLongData(Context context, String key, long value) {
        if (sharedPreferences == null) {
            sharedPreferences = (!(context instanceof Context) ? context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context,CONFIG, Context.MODE_PRIVATE));
        }
        sharedPreferences.edit().putLong(key, value).commit();
    }

    public static void saveStringData(Context context, String key, String value) {
        if (sharedPreferences == null) {
            sharedPreferences = (!(context instanceof Context) ? context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context,CONFIG, Context.MODE_PRIVATE));
        }
        // A null value removes the key, because SharedPreferences treats putString with null the
        // same as remove.
        sharedPreferences.edit().putString(key, value).commit();
    }

    public static void saveStringDataAsyc(Context context, String key, String value) {
        if (sharedPreferences == null) {
            sharedPreferences = (!(context instanceof Context) ? context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context,CONFIG, Context.MODE_PRIVATE));
        }
        sharedPreferences.edit().putString(key, value).apply();
    }
}
