/*
 * Builds a JSON property object for an analytics event and hands it, with the event name, to the
 * shared SensorsDataAPI instance. sensorsTrigger merges the caller's parameters with four fixed
 * keys, while sensorsClick sends a single content property. The public static channel field is
 * shared state that any caller may overwrite.
 */
package cn.com.cyvonex.baseappfk.sensor;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The app's wrapper of the SensorsData analytics SDK (which drops events while it is not started).
 */
public class SensorHelper {

    /**
     * The install channel the app reports with its requests; empty until the app sets it.
     */
    public static String channel = "";

    /**
     * Sends one event with its parameters, its display name and the user, app version and project
     * it is reported for.
     */
    public static void sensorsTrigger(String event, String displayName, Map<String, String> params,
                                      String user, String appVersion, String project) {
        // Caller params go in first, so a param named event_display_name, student_id, app_version
        // or project is overwritten by the fixed value put below.
        JSONObject properties = new JSONObject();
        try {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    properties.put(entry.getKey(), entry.getValue());
                }
            }
            properties.put("event_display_name", displayName);
            properties.put("student_id", user);
            properties.put("app_version", appVersion);
            properties.put("project", project);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Tracking runs even when building the properties threw, so the event is sent with
        // whatever keys were put before the failure.
        SensorsDataAPI.sharedInstance().track(event, properties);
    }

    /** Sends one click event with its content (e.g. what failed). */
    public static void sensorsClick(String event, String content) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track(event, properties);
    }
}
