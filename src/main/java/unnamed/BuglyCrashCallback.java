/*
 * Bugly calls onCrashHandleStart when it catches a crash and attaches the returned map to the
 * report as extra data.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds to each crash report what the app knows at that moment: its server environment and the
 * screen on top.
 */
public class BuglyCrashCallback extends CrashReport.CrashHandleCallback {
    private final Context context;

    public BuglyCrashCallback(Context context) {
        this.context = context;
    }

    @Override
    public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
        Map<String, String> extra = new HashMap<>();
        // Falls back to "online" when no debug environment was saved.
        extra.put("appEnv", PreferenceUtils.getString(context, "debug_env", "online"));
        Activity top = PerformanceMonitor.getTopActivity();
        // Holds an empty string rather than null when no activity is on top, so the map never
        // holds a null value.
        extra.put("topActivity", top == null ? "" : top.getClass().getName());
        return extra;
    }
}
