/*
 * Sends the page-show event, with no properties, on each call.
 */
package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

/**
 * Analytics of the information questionnaire page.
 */
object ScreenTracker {
    fun track() = SensorsDataAPI.sharedInstance().track("info_question_page_show")
}
