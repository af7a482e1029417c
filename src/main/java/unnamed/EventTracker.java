/*
 * Sends analytics events through the Sensors SDK, and every helper funnels into track(JSONObject).
 * The helpers build a JSON object with the event name under event_id_ plus their own fields. That
 * method then splits the object into an event name and a property object. Nothing is sent for a
 * null object, or for a missing or empty name.
 */
package unnamed;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Analytics events (Sensors).
 */
public class EventTracker {

    public static final String KEY_EVENT_ID = "event_id_";

    /**
     * Tracks the event named by the "event_id_" (or "event_id") field, with the other fields as
     * its properties. Without an event name nothing is sent.
     */
    public static void track(JSONObject json) {
        if (json == null) {
            return;
        }
        // When both keys are present, event_id_ names the event and event_id is copied below as an
        // ordinary property.
        String eventKey = json.has(KEY_EVENT_ID) ? KEY_EVENT_ID : "event_id";
        String event = json.optString(eventKey, "");
        if (event.isEmpty()) {
            return;
        }
        JSONObject properties = new JSONObject();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Every field except the one used as the name becomes a property. For example,
            // {event_id_: "a", content: "b"} sends event "a" with {content: "b"}.
            if (!key.equals(eventKey)) {
                try {
                    properties.put(key, json.opt(key));
                } catch (JSONException ignored) {
                    // key is never null here
                }
            }
        }
        SensorsDataAPI.sharedInstance().track(event, properties);
    }

    /**
     * Tracks a click on the element named name.
     */
    public static void trackClick(String name) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_EVENT_ID, "element_click");
            json.put("element_name", name);
        } catch (JSONException ignored) {
            // keys are never null here
        }
        track(json);
    }

    /**
     * Tracks the event named event with its content.
     */
    public static void track(String event, String content) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_EVENT_ID, event);
            json.put("content", content);
        } catch (JSONException ignored) {
            // keys are never null here
        }
        track(json);
    }

    /** A page call (module/method) that started. */
    public static void trackStart(String path) {
        // The path is sent under "content", through the same helper as any named event.
        track("web_call_start", path);
    }

    /** A page call (module/method) that failed, with why and any detail. */
    public static void reportError(String path, String reason, String detail) {
        // Builds the object itself so that path, reason and detail arrive as three separate
        // properties of web_call_error.
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_EVENT_ID, "web_call_error");
            json.put("path", path);
            json.put("reason", reason);
            json.put("detail", detail);
        } catch (JSONException ignored) {
            // keys are never null here
        }
        track(json);
    }
}
