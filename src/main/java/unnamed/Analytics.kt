/*
 * Two Sensors events of the level page: the rank screen was shown, and the rank lead was clicked.
 */
package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

/**
 * Analytics of the English level page.
 */
object Analytics {
    fun onRankScreenShown() = SensorsDataAPI.sharedInstance().track("rank_page_show")

    fun onRankLeadClick() = SensorsDataAPI.sharedInstance().track("rank_lead_click")
}
