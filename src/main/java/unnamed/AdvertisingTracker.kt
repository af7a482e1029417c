/*
 * Sends launch-ad events to Sensors Analytics.
 */
package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * Analytics of the launch advertising.
 */
object AdvertisingTracker {
    /** Starts timing the start path, ended by the launch advertising's show event. */
    fun init() {
        // The timer runs until trackShow ends the same event, so the show event carries the time
        // since init.
        SensorsDataAPI.sharedInstance().trackTimerStart("advertising_show")
    }

    /** The launch ad of this id was shown. */
    fun trackShow(id: String) {
        // Ending the timer is what sends advertising_show, with the ad id attached.
        SensorsDataAPI.sharedInstance().trackTimerEnd("advertising_show", JSONObject().put("advertising_id", id))
    }

    /** The launch ad of this id was clicked (its link opens). */
    fun trackClick(id: String) {
        SensorsDataAPI.sharedInstance().track("advertising_click", JSONObject().put("advertising_id", id))
    }
}
