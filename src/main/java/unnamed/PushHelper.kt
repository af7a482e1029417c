package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * Push notifications that open a screen: the screen hands on the push type it was opened with
 * ("0" or none: not opened from a push), and the open is counted.
 */
object PushHelper {

    fun handlePush(pushType: String?) {
        if (pushType.isNullOrEmpty() || pushType == "0") {
            return
        }
        SensorsDataAPI.sharedInstance().track("push_open", JSONObject().put("push_type", pushType))
    }
}
