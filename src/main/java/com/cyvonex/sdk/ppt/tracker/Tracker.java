/*
 * Static tracking hub: every event is logged and then handed to the single sink set last, if any.
 */
package com.cyvonex.sdk.ppt.tracker;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracking of the courseware views (container loads, timers, audio, slide images): each event is
 * a JSON object written to the log under {@value #TAG} and handed to the sink the live panel set.
 */
public class Tracker {
    public static final String TAG = "PPTTracker";

    /** Takes the courseware's tracking events (the live panel's analytics). */
    public interface Sink {
        void onTrack(JSONObject event);
    }

    /**
     * Volatile so a sink set on one thread is seen by tracking on another.
     */
    private static volatile Sink sink;

    public static void setSink(Sink trackerSink) {
        sink = trackerSink;
    }

    public static void track(JSONObject event) {
        if (event != null) {
            Log.i(TAG, event.toString());
            // Read once into a local so that the null check and the call use the same sink, even
            // if it is replaced meanwhile.
            Sink current = sink;
            if (current != null) {
                current.onTrack(event);
            }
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
            // The timestamp is in epoch milliseconds; an event that cannot be built is dropped
            // without logging.
            event.put("ts", System.currentTimeMillis());
        } catch (JSONException e) {
            return;
        }
        track(event);
    }
}
