/*
 * Builds analytics events for the share bridge and passes them to EventTracker. Each public method
 * fills a list of keys and values, and send turns that list into one JSON object carrying the
 * event id.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics of the share bridge: each call of a share method from a page (its path, e.g.
 * "share/info"), its failures, and the requests handed to WeChat.
 */
public class ShareTracker {
    public static final String EVENT_BRIDGE = "app_share_bridge";
    public static final String EVENT_WECHAT_SEND = "app_share_wechat_send";

    public static void track(String path) {
        send(EVENT_BRIDGE, "path", path, "status", "success");
    }

    public static void reportSuccess(String path) {
        // Sends the same event as track(path).
        track(path);
    }

    public static void trackFailure(String path, String channel, String requestId) {
        send(EVENT_BRIDGE, "path", path, "status", "failure", "channel", channel, "request_id", requestId);
    }

    public static void reportFailure(String path, String message, String extra) {
        send(EVENT_BRIDGE, "path", path, "status", "failure", "message", message, "extra", extra);
    }

    /** Counts one more request handed to WeChat and reports the running count. */
    public static void track(ShareTrackRecord record) {
        // Locking on the record keeps the count and time consistent when two sends race; the
        // report carries the new count, e.g. 2 becomes "3".
        synchronized (record) {
            record.sendCount++;
            record.lastSendTime = System.currentTimeMillis();
            send(EVENT_WECHAT_SEND, "count", String.valueOf(record.sendCount));
        }
    }

    private static void send(String event, String... keyValues) {
        JSONObject json = new JSONObject();
        try {
            json.put(EventTracker.KEY_EVENT_ID, event);
            // Reads the values in pairs. A trailing key without a value is dropped, and a null
            // value is sent as an empty string.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                json.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
            }
        } catch (JSONException ignored) {
            // keys are never null here
        }
        EventTracker.track(json);
    }
}
