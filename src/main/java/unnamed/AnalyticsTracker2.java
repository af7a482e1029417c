/*
 * Sends replay-screen analytics through SensorsDataUtils. init and setWindowSwitch fill static
 * fields that base copies into every event, so events sent before init carry no student or class.
 * Most public methods only pick a kind and a name for the action event; the request and
 * gateway-error methods use the request event. Methods with extra values add them to the same base
 * object, and methods taking an Activity send with it as context instead of the application's.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.cyvonex.app.playback.net.moudle.GatewayResponseBean;
import com.cyvonex.app.sensor.SensorsDataUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics of the 1v1 replay screen. Every event carries the student, class and window-switch
 * state set by {@link #init}; the action-style events go out as "parent_app_playback_action"
 * with the action's kind and name, through the SensorsData SDK.
 */
public class AnalyticsTracker2 {

    public static final String EVENT_ACTION = "parent_app_playback_action";
    public static final String EVENT_REQUEST = "parent_app_playback_request";

    /**
     * Read by base for every event and null until init; a null value leaves its key out, because
     * JSONObject.put drops null mappings.
     */
    public static String studentId;
    public static String token;
    public static String classId;
    /**
     * false until setWindowSwitch runs, and sent as window_switch on every event.
     */
    public static boolean windowSwitch;
    /**
     * Holds the last recorded stage; recordStage also sends it as an action of kind stage.
     */
    public static String stage;

    public static void init(String studentId, String token, String classId) {
        AnalyticsTracker2.studentId = studentId;
        AnalyticsTracker2.token = token;
        AnalyticsTracker2.classId = classId;
    }

    public static void setWindowSwitch(boolean windowSwitch) {
        AnalyticsTracker2.windowSwitch = windowSwitch;
    }

    public static void trackEnter() {
        action("enter", "enter");
    }

    /**
     * Uses the same kind as trackClick, so both calls give identical events for the same name.
     */
    public static void track(String name) {
        action("click", name);
    }

    public static void trackAppState(String state) {
        action("app_state", state);
    }

    public static void trackClick(String name) {
        action("click", name);
    }

    public static void trackConnect(String name) {
        action("connect", name);
    }

    public static void trackGateway(String name) {
        action("gateway", name);
    }

    public static void trackGesture(String name) {
        action("gesture", name);
    }

    public static void trackPlayState(String state) {
        action("play_state", state);
    }

    public static void trackShow(String name) {
        action("show", name);
    }

    public static void trackEvent(String name) {
        action("event", name);
    }

    /** The current stage of entering (connect_start, connect_gateway_failed, …). */
    public static void recordStage(String stage) {
        AnalyticsTracker2.stage = stage;
        action("stage", stage);
    }

    public static void trackDuration(String name, long duration) {
        JSONObject props = base("duration", name);
        put(props, "duration", duration);
        send(EVENT_ACTION, props);
    }

    public static void trackError(String type, String msg) {
        JSONObject props = base("error", type);
        put(props, "msg", msg);
        send(EVENT_ACTION, props);
    }

    /**
     * duration is a boxed Long so it can be absent; a null duration, msg or url leaves that key
     * out of the event.
     */
    public static void trackEvent(String eventId, String msg, String url, Long duration) {
        JSONObject props = base("event", eventId);
        put(props, "msg", msg);
        put(props, "url", url);
        put(props, "duration", duration);
        send(EVENT_ACTION, props);
    }

    public static void trackKeyMoment(String name, String time, String message, int count) {
        // Only forwards to trackMoments, so the kind sent is keymoment either way.
        trackMoments(name, time, message, count);
    }

    public static void trackMoments(String name, String time, String message, int count) {
        JSONObject props = base("keymoment", name);
        put(props, "time", time);
        put(props, "message", message);
        put(props, "count", count);
        send(EVENT_ACTION, props);
    }

    public static void trackWindowSwitch(String name, String position) {
        JSONObject props = base("switch_window", name);
        put(props, "position", position);
        send(EVENT_ACTION, props);
    }

    /** One server request: its name, code (-1 when it begins), result and trace. */
    public static void trackRequest(String api, int code, String msg, String trace) {
        JSONObject props = base("request", api);
        put(props, "code", code);
        put(props, "msg", msg);
        put(props, "trace", trace);
        // Sent under EVENT_REQUEST rather than EVENT_ACTION, with the same base fields.
        send(EVENT_REQUEST, props);
    }

    public static void logRequest(String api, int code, String msg, String trace) {
        // Logs the same four values before sending, so they show in the log even when the SDK
        // drops the event.
        Logger3.i("AnalyticsTracker2", api + " " + code + " " + msg + " " + trace);
        trackRequest(api, code, msg, trace);
    }

    public static void reportGatewayError(int code, String msg, String deviceId, String sessionToken,
                                          String channelId, Activity activity) {
        JSONObject props = base("gateway", "connect_gateway_failed");
        put(props, "code", code);
        put(props, "msg", msg);
        put(props, "device_id", deviceId);
        put(props, "channel_id", channelId);
        // Only whether a session token is present is sent, not the token itself; null or "" gives
        // false.
        put(props, "has_session_token", sessionToken != null && !sessionToken.isEmpty());
        // Sent with the caller's activity as context, rather than the application context that
        // send uses.
        track(activity, EVENT_REQUEST, props);
    }

    public static void trackPlaybackInfo(GatewayResponseBean.DataBean data, Activity activity) {
        if (data == null) {
            return;
        }
        // The name is vps when isIsVps is true and dby otherwise; null data sends nothing.
        JSONObject props = base("playback_info", data.isIsVps() ? "vps" : "dby");
        put(props, "classroom", data.getClassroom());
        put(props, "vendor", data.getVendor());
        put(props, "interactive", data.isInteractive());
        put(props, "can_record", data.isCanRecord());
        put(props, "url", data.getUrl());
        track(activity, EVENT_ACTION, props);
    }

    /** Sends an event with its properties (the SDK drops it when it was not started). */
    public static void track(Context context, String eventName, JSONObject properties) {
        SensorsDataUtils.track(context, eventName, properties);
    }

    private static void action(String kind, String name) {
        send(EVENT_ACTION, base(kind, name));
    }

    private static JSONObject base(String kind, String name) {
        // Each call builds a new object, so the extra keys one method adds never reach another
        // event.
        JSONObject props = new JSONObject();
        put(props, "student_id", studentId);
        put(props, "online_classid", classId);
        put(props, "window_switch", windowSwitch);
        put(props, "kind", kind);
        put(props, "name", name);
        return props;
    }

    private static void put(JSONObject props, String key, Object value) {
        try {
            props.put(key, value);
        } catch (JSONException e) {
            // a non-finite number: left out
        }
    }

    private static void send(String eventName, JSONObject props) {
        // Uses the held application context, so callers need no screen at hand.
        track(AppContextHolder.getContext(), eventName, props);
    }
}
