/*
 * Sends one Sensors Analytics event per click, with the entrance or button name as its only
 * property; a null name is sent as an empty string, so the property is always present.
 */
package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * Clicks on a course card of the schedule: the AI-chat entrance and the action buttons.
 */
object CourseTracker {

    fun trackAiChatEntrance(entranceName: String?) {
        SensorsDataAPI.sharedInstance().track("schedule_ai_chat_entrance_click", JSONObject().put("entrance_name", entranceName ?: ""))
    }

    fun trackButtonClick(buttonText: String?) {
        SensorsDataAPI.sharedInstance().track("schedule_course_button_click", JSONObject().put("button_name", buttonText ?: ""))
    }
}
