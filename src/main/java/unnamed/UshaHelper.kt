/*
 * Sends the guide_page_create event when the start path's page is created.
 */
package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

/**
 * Page analytics of the start path.
 */
object UshaHelper {
    fun onPageCreate() = SensorsDataAPI.sharedInstance().track("guide_page_create")
}
