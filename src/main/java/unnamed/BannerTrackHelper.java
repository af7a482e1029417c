/*
 * Sends banner show and click events to Sensors Data analytics. Each event carries whether the
 * student has paid and the banner id. Both public methods build their properties through one
 * shared track method.
 */
package unnamed;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Banner shows and clicks of the study home, with whether the student has paid.
 */
public class BannerTrackHelper {

    public static void trackBannerShow(boolean paid, Object bannerId) {
        track("shen_banner_show", paid, bannerId);
    }

    public static void trackBannerClick(boolean paid, Object bannerId) {
        track("shen_banner_click", paid, bannerId);
    }

    private static void track(String event, boolean paid, Object bannerId) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("is_paid", paid);
            // String.valueOf turns any id into text, and a null id into "null", so banner_id is
            // always a string.
            properties.put("banner_id", String.valueOf(bannerId));
        } catch (JSONException ignored) {
            // keys are never null
        }
        SensorsDataAPI.sharedInstance().track(event, properties);
    }
}
