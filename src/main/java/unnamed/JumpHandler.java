/*
 * Builds a two-property JSON object and sends it as a SensorsData track event under a fixed event
 * name.
 */
package unnamed;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records a jump from a study-home entrance (its title and link) before the link is opened.
 */
public class JumpHandler {

    public static void handleJump(String title, String link) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("title", title);
            properties.put("link", link);
        } catch (JSONException ignored) {
            // keys are never null
        }
        // Sent even if a put failed, then with fewer properties. A null title or link makes put
        // remove that key instead of storing it.
        SensorsDataAPI.sharedInstance().track("shen_entrance_click", properties);
    }
}
