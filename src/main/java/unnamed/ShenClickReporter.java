/*
 * Sends two SensorsData click events of the study home: a tip click that carries its content, and
 * a click on the more-teachers entry that has no properties.
 */
package unnamed;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click events of the study home (tips, recommended teachers).
 */
public class ShenClickReporter {

    public static void reportTipClick(String content) {
        JSONObject properties = new JSONObject();
        try {
            // A null content removes the key instead of storing it, so the event is then sent
            // without a content property.
            properties.put("content", content);
        } catch (JSONException ignored) {
            // the key is never null
        }
        SensorsDataAPI.sharedInstance().track("shen_tip_click", properties);
    }

    public static void reportMoreTeacherClick() {
        SensorsDataAPI.sharedInstance().track("shen_more_teacher_click", new JSONObject());
    }
}
