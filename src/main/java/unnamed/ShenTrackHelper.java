/*
 * Sends the teacher-card click event of the study home with an empty property set on each call.
 */
package unnamed;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

/**
 * Click on a recommended teacher's card of the study home.
 */
public class ShenTrackHelper {

    public static void track() {
        SensorsDataAPI.sharedInstance().track("shen_teacher_card_click", new JSONObject());
    }
}
