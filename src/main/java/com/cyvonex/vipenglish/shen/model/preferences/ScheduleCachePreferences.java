/*
 * Stores three schedule values in a named SharedPreferences file: the first-show time, the last
 * calendar-reminder time and the shown guide version. Each getter reads its key and returns -1
 * when the key is absent. Each setter writes through an editor with apply(), which updates the
 * in-memory copy at once and saves to disk in the background. Every call finds the file through
 * getPreferences, so changing the file name redirects all later reads and writes.
 */
package com.cyvonex.vipenglish.shen.model.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;

@Instrumented
public class ScheduleCachePreferences {

    /**
     * Static and mutable, so setPreferencesFileName affects every caller in the process; values
     * already in the old file stay there.
     */
    private static String FILE_NAME = "schedule";

    public static long getFirstShowTime(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getLong("firstShowTime", -1);
    }
    public static long getLastShowRemindOpenCouserToCalendar(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getLong("lastShowRemindOpenCouserToCalendar", -1);
    }
    public static SharedPreferences getPreferences(Context context) {
        String name = FILE_NAME;
        // Any non-null Context passes the instanceof test, so the lookup goes through
        // XMLParseInstrumentation with mode 0 (Context.MODE_PRIVATE).
        return !(context instanceof Context) ? context.getSharedPreferences(name, 0) : XMLParseInstrumentation.getSharedPreferences(context, name, 0);
    }
    public static String getPreferencesFileName() {
        return FILE_NAME;
    }
    public static int getShowedGuideVersion(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getInt("showedGuideVersion", -1);
    }
    public static void setFirstShowTime(Context context, long value) {
        android.content.SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putLong("firstShowTime", value);
        editor.apply();
    }
    public static void setLastShowRemindOpenCouserToCalendar(Context context, long value) {
        android.content.SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putLong("lastShowRemindOpenCouserToCalendar", value);
        editor.apply();
    }
    public static void setPreferencesFileName(String fileName) {
        FILE_NAME = fileName;
    }
    public static void setShowedGuideVersion(Context context, int value) {
        android.content.SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("showedGuideVersion", value);
        editor.apply();
    }
}
