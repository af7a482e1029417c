/*
 * Logs the app's usage time and tracks it as one analytics event.
 */
package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/** Reports how long the app was in use once its last screen closed (seconds). */
object AppUsageReporter {
    fun reportUsageDuration(duration: Double) {
        Logger3.i("AppUsageReporter", "usage duration $duration s")
        // The event carries the duration exactly as given, e.g. 12.5 stays 12.5.
        SensorsDataAPI.sharedInstance().track("app_usage_duration", JSONObject().put("duration", duration))
    }
}
