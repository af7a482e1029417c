/*
 * Sends the guide page's login and signup click events, without properties, to the SensorsData
 * analytics singleton.
 */
package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

/**
 * Analytics of the guide page buttons.
 */
object WelcomeTracker {
    fun trackLogin() = SensorsDataAPI.sharedInstance().track("guide_login_click")

    fun trackSignup() = SensorsDataAPI.sharedInstance().track("guide_signup_click")
}
