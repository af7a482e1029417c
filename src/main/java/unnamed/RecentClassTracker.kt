/*
 * Sends one analytics event per click, each with an empty property object.
 */
package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * Clicks in the study home's recent-class list: the schedule entry and a class card.
 */
object RecentClassTracker {

    fun reportScheduleClick() {
        SensorsDataAPI.sharedInstance().track("shen_recent_schedule_click", JSONObject())
    }

    fun reportCardClick() {
        SensorsDataAPI.sharedInstance().track("shen_recent_class_card_click", JSONObject())
    }
}
