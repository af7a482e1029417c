/*
 * Builds a small JSON property object for each panel event and hands it, with a fixed event name,
 * to the SensorsData shared instance; every method is static and keeps no state.
 */
package com.cyvonex.sdk.raptor.utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The live panel's analytics events (SensorsData; dropped while the SDK is not started).
 */
public class SensorDataUtils {

    /** Help status type: the teacher asks the parent for help. */
    public static final String TEACHER_HELP = "teacher_help";

    /**
     * Fixed event names passed to SensorsDataAPI.track; each public method sends exactly one of
     * them.
     */
    private static final String EVENT_CLICK = "jk_click";
    private static final String EVENT_PD_DURATION = "jk_pd_show_duration";
    private static final String EVENT_HELP_STATUS = "jk_help_status";
    private static final String EVENT_DYNAMIC_COURSE = "jk_dynamic_course";

    /** A tap on a panel button (e.g. "pd"). */
    public static void setClickSensorData(String button) {
        track(EVENT_CLICK, "button", button);
    }

    /** How long the PD drawer stayed open, in ms. */
    public static void setPDShowDuration(long durationMs) {
        // A JSONException from put is only logged, so the event is still tracked, possibly with no
        // duration property.
        JSONObject properties = new JSONObject();
        try {
            properties.put("duration", durationMs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track(EVENT_PD_DURATION, properties);
    }

    /** A help status shown on the panel, with the issue ids ("3,5,"). */
    public static void setTeacherHelpStatusSensorData(String type, String ids) {
        // Both properties go in one object; the ids arrive already joined, e.g. "3,5," is sent as
        // that one string and is not split.
        JSONObject properties = new JSONObject();
        try {
            properties.put("type", type);
            properties.put("issue_ids", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track(EVENT_HELP_STATUS, properties);
    }

    /** A tracking event of the courseware page, sent as it is. */
    public static void trackDynamicCourse(JSONObject event) {
        SensorsDataAPI.sharedInstance().track(EVENT_DYNAMIC_COURSE, event);
    }

    /**
     * Shared one-property helper; with org.json a null value removes the key, so
     * setClickSensorData(null) sends the click event without a button property.
     */
    private static void track(String event, String key, String value) {
        JSONObject properties = new JSONObject();
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track(event, properties);
    }
}
