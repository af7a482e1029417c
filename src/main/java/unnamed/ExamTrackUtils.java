/*
 * Sends KET/PET page events to Sensors, each with an element_name and an exam_mode property. The
 * history tab clicks always send exam_mode 0. The start buttons send whatever mode the chooser
 * passes.
 */
package unnamed;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics of the KET/PET pages: the history tabs and the chooser's start button (with the exam
 * mode chosen).
 */
public class ExamTrackUtils {

    public static void trackEverydayTab() {
        track("ai_history_tab_click", "everyday", 0);
    }

    public static void trackExamTab() {
        track("ai_history_tab_click", "exam", 0);
    }

    public static void trackKetClick(int examMode) {
        track("ai_exam_start_click", "KET", examMode);
    }

    public static void trackPetClick(int examMode) {
        track("ai_exam_start_click", "PET", examMode);
    }

    /**
     * Builds the properties directly and sends them, so the event name is never part of them.
     */
    private static void track(String event, String name, int examMode) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("element_name", name);
            properties.put("exam_mode", examMode);
        } catch (JSONException ignored) {
            // keys are never null here
        }
        SensorsDataAPI.sharedInstance().track(event, properties);
    }
}
