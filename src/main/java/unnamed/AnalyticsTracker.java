/*
 * Sends Sensors Analytics events for the Qin pages. Each public method names one event and at most
 * one property, and all of them go through track, which builds the property object.
 */
package unnamed;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics events (Sensors) of the "Qin" feed, its topics and class exchange.
 */
public class AnalyticsTracker {

    public static void trackPageShow() {
        track("qin_page_show", null, null);
    }

    public static void trackTaskClick() {
        track("qin_today_task_click", null, null);
    }

    public static void trackExchangeSuccess(String className) {
        track("qin_class_exchange_success", "class_name", className);
    }

    public static void trackStudyMapOpen(String className) {
        track("qin_study_map_open", "class_name", className);
    }

    public static void trackFreeLearnBannerShow() {
        track("qin_free_learn_banner_show", null, null);
    }

    public static void trackFreeLearnBannerClick() {
        track("qin_free_learn_banner_click", null, null);
    }

    public static void trackVLogClick(long vlogId) {
        track("qin_vlog_click", "vlog_id", vlogId);
    }

    public static void trackTopicClick(String topicName) {
        track("qin_topic_click", "topic_name", topicName);
    }

    public static void trackTabName(String tabName) {
        track("qin_all_topic_tab_click", "tab_name", tabName);
    }

    public static void trackCourseClick(long courseId) {
        // The id is boxed and stored as a JSON number, e.g. 42 gives {"course_id":42}.
        track("qin_all_topic_course_click", "course_id", courseId);
    }

    private static void track(String event, String key, Object value) {
        JSONObject properties = new JSONObject();
        // With no key, the event goes out with an empty property object, never null; a null value
        // also leaves it empty, because JSONObject.put removes a key mapped to null.
        if (key != null) {
            try {
                properties.put(key, value);
            } catch (JSONException ignored) {
                // key is never null here
            }
        }
        SensorsDataAPI.sharedInstance().track(event, properties);
    }
}
