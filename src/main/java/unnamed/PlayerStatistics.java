/*
 * Sends one analytics event, shen_video_start_click, with an empty property object through
 * SensorsDataUtils, using the application held by AppContextHolder.
 */
package unnamed;

import com.cyvonex.app.sensor.SensorsDataUtils;

import org.json.JSONObject;

/**
 * Analytics of the study home's inline player: a click on its start icon.
 */
public class PlayerStatistics {

    public static void track() {
        SensorsDataUtils.track(AppContextHolder.getApplication(), "shen_video_start_click", new JSONObject());
    }
}
