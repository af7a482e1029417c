/*
 * Sends a named analytics event with optional properties through the Sensors SDK.
 */
package unnamed

import android.content.Context
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * Install-attribution events (e.g. "$RegisterAccount" when a new account is made), sent through
 * the analytics SDK.
 */
object AppStoreNetwork {
    @JvmStatic
    fun trackEvent(context: Context, name: String, properties: JSONObject?) {
        // Null properties are replaced by an empty object, so the event always has a property map.
        SensorsDataAPI.sharedInstance(context).track(name, properties ?: JSONObject())
    }
}
