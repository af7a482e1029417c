package unnamed;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics events of the AI chat home (entrances, queue, exchange, history).
 */
public class TrackUtils {

    public static void trackClick(String content) {
        track("ai_chat_click", content);
    }

    public static void trackPartnerStart() {
        track("ai_chat_partner_start", "partner");
    }

    public static void trackFreeStart() {
        track("ai_chat_free_start", "free");
    }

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
        track("ai_energy_exchange_click", String.valueOf(type));
    }

    public static void trackHistoryOpen() {
        track("ai_chat_history_open", "history");
    }

    public static void trackQueueClick(String content) {
        track("ai_chat_queue_click", content);
    }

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
