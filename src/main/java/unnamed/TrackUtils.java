/*
 * Sends analytics events through the Sensors SDK. JS-bridge outcomes go to hybrid_api_call through
 * report, and entrance clicks with paid status go to element_click. The AI chat events each pass a
 * fixed or given content string through track.
 */
package unnamed;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports how a JS-bridge call went to the analytics SDK.
 */
public class TrackUtils {

    public static void reportSuccess(String api) {
        report(api, true, null, null);
    }

    public static void reportFailure(String api, String message, String extra) {
        report(api, false, message, extra);
    }

    private static void report(String api, boolean success, String message, String extra) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("api", api);
            properties.put("success", success);
            // A null message is left out; an empty message is still sent.
            if (message != null) {
                properties.put("message", message);
            }
            // extra is left out when it is null or empty.
            if (extra != null && !extra.isEmpty()) {
                properties.put("extra", extra);
            }
        } catch (JSONException ignored) {
            // keys are never null here
        }
        SensorsDataAPI.sharedInstance().track("hybrid_api_call", properties);
    }

    /** A click on a named entrance, with whether the student has paid. */
    public static void trackClick(String name, boolean paid) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("element_name", name);
            properties.put("is_paid", paid);
        } catch (JSONException ignored) {
            // keys are never null here
        }
        SensorsDataAPI.sharedInstance().track("element_click", properties);
    }


    /**
     * Unlike the two-argument overload, this one sends ai_chat_click with only a content property.
     */
    public static void trackClick(String content) {
        track("ai_chat_click", content);
    }

    public static void trackPartnerStart() {
        track("ai_chat_partner_start", "partner");
    }

    public static void trackFreeStart() {
        track("ai_chat_free_start", "free");
    }

    /**
     * KET and PET share the event ai_chat_exam_start and differ only in content.
     */
    public static void trackKetStart() {
        track("ai_chat_exam_start", "KET");
    }

    public static void trackPetStart() {
        track("ai_chat_exam_start", "PET");
    }

    public static void trackExchangeOpen() {
        track("ai_energy_center_open", "center");
    }

    public static void trackExchangeConfirm(int type) {
        // The exchange type is sent as its decimal string, so 2 becomes "2".
        track("ai_energy_exchange_click", String.valueOf(type));
    }

    public static void trackHistoryOpen() {
        track("ai_chat_history_open", "history");
    }

    public static void trackQueueClick(String content) {
        track("ai_chat_queue_click", content);
    }

    /**
     * Each event carries a single content property; a JSON failure only prints the trace, and no
     * event is sent.
     */
    private static void track(String event, String content) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("content", content);
            SensorsDataAPI.sharedInstance().track(event, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
