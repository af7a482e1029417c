package com.cyvonex.sdk.ppt.tracker;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracking of the courseware views (container loads, timers, audio, slide images): each event is
 * a JSON object written to the log under {@value #TAG}.
 */
public class Tracker {
    public static final String TAG = "PPTTracker";

    public static void track(JSONObject event) {
        if (event != null) {
            Log.i(TAG, event.toString());
        }
    }

    /**
     * An event {url, type, msg, ts} (msg left out when null).
     */
    public static void trackEvent(String url, String type, String msg) {
        JSONObject event = new JSONObject();
        try {
            event.put("url", url);
            event.put("type", type);
            if (msg != null) {
                event.put("msg", msg);
            }
            event.put("ts", System.currentTimeMillis());
        } catch (JSONException e) {
            return;
        }
        track(event);
    }
}
