/*
 * Turns on Sensors analytics collection after privacy consent. onAgreed does it directly;
 * checkAgreement does it only when the account layer reports that consent was given before.
 * Neither method reads the activity argument.
 */
package unnamed

import android.app.Activity
import com.cyvonex.vipenglish.account.AccountAccessor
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

    /**
     * At a later start: the terms were accepted before, so what consent allows is switched on
     * again for this process.
     */
    @JvmStatic
    fun checkAgreement(activity: Activity) {
        if (AccountAccessor.getInstance().isAgreePrivacySync()) {
            onAgreed(activity)
        }
    }
}
