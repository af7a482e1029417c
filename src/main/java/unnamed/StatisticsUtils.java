/*
 * Sends click events of the exam history and report pages. Each public method fixes an event name
 * and a content value, and the private track sends them with content as the only property.
 */
package unnamed;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics events of the exam history and report pages.
 */
public class StatisticsUtils {

    public static void trackMockClick() {
        // Mock and practice clicks share one event name and differ only in their content value.
        track("ai_exam_history_click", "mock");
    }

    public static void trackPracticeClick() {
        track("ai_exam_history_click", "practice");
    }

    public static void trackRetryClick() {
        track("ai_exam_report_retry_click", "retry");
    }

    private static void track(String event, String content) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("content", content);
            // Sits inside the try, so a failed put means the event is not sent at all.
            SensorsDataAPI.sharedInstance().track(event, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
