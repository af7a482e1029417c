/*
 * Sends a "view_click" event with no properties to Sensors Analytics; the private constructor
 * keeps the class static-only.
 */
package unnamed;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

/**
 * Counts a click that a throttled click binding let through.
 */
public final class ClickTracker {

    private ClickTracker() {
    }

    public static void trackClick() {
        SensorsDataAPI.sharedInstance().track("view_click", new JSONObject());
    }
}
