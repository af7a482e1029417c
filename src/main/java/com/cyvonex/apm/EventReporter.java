/*
 * Every report becomes one JSON object holding the identifier, type, page, current page, time and
 * extra. It is written as a string to a LogStore that is created on first use. report looks up the
 * identifier and delegates, so every write goes through the synchronized reportWithIdentifier.
 */
package com.cyvonex.apm;

import android.content.Context;
import android.os.Build;

import cn.com.cyvonex.log.LogStore;
import cn.com.cyvonex.nymph.ApmReport;

import com.cyvonex.apm.bean.APMConfig;
import com.cyvonex.apm.eventenum.EventType;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import unnamed.ActivityLifecycleCallback;
import unnamed.ApmConfigRecorder;

/**
 * Writes APM events as JSON lines into the APM log store; each full log file is uploaded by
 * ApmReport under the session's trace key.
 */
public final class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();
    /**
     * Each log file holds up to 32 × 1024 = 32768 bytes.
     */
    private static final long MAX_LOG_FILE_BYTES = 32 * 1024;

    private LogStore logStore;

    private EventReporter() {
    }

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report(Context context, ActivityLifecycleCallback callback, APMConfig config, EventType type,
                       String refPageName, JSONObject extra) {
        reportWithIdentifier(context, callback, ApmConfigRecorder.getIdentifier(context), config, type, refPageName, extra);
    }

    public synchronized void reportWithIdentifier(Context context, ActivityLifecycleCallback callback, String identifier,
                                                  APMConfig config, EventType type, String refPageName, JSONObject extra) {
        try {
            JSONObject event = new JSONObject();
            event.put("identifier", identifier);
            // A null type is written as an empty string; a null identifier, page or extra makes
            // org.json leave that key out.
            event.put("type", type == null ? "" : type.name());
            event.put("page", refPageName);
            // callback is required, since its current page is read here and only JSONException is
            // caught.
            event.put("currentPage", callback.getCurrentPage());
            event.put("time", System.currentTimeMillis());
            event.put("extra", extra);
            // This runs inside the synchronized method, so the lazy creation and the write cannot
            // interleave across threads.
            logStore(context, config).write(event.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private LogStore logStore(Context context, APMConfig config) {
        // The store is built once from the first call's context and config, so its user id,
        // product id and trace key are fixed from then on.
        if (logStore == null) {
            ApmReport.Config reportConfig = new ApmReport.Config(context);
            reportConfig.setUserId(config.getUserId());
            reportConfig.setServiceId(config.getProductId());
            reportConfig.setvTraceOnlyKey(ApmConfigRecorder.getIdentifier(context));
            reportConfig.setOsCat("android");
            reportConfig.setOsVer(Build.VERSION.RELEASE);
            // The logs live under the app's files directory, in apm_log.
            logStore = new LogStore(new File(context.getFilesDir(), "apm_log"), MAX_LOG_FILE_BYTES, new ApmReport(reportConfig));
        }
        return logStore;
    }
}
