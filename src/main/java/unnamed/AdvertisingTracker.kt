package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

/**
 * Analytics of the launch advertising.
 */
object AdvertisingTracker {
    /** Starts timing the start path, ended by the launch advertising's show event. */
    fun init() {
        SensorsDataAPI.sharedInstance().trackTimerStart("advertising_show")
    }
}
