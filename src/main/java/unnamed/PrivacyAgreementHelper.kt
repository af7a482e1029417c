package unnamed

import android.app.Activity
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

/**
 * What runs once the user has accepted the privacy terms.
 */
object PrivacyAgreementHelper {
    /** Analytics may collect data only after consent: collection is switched on here. */
    @JvmStatic
    fun onAgreed(activity: Activity) {
        SensorsDataAPI.sharedInstance().enableDataCollect()
    }
}
