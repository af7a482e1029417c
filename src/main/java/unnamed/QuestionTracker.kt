/*
 * Sends rank_question_submit with the chosen option text; a null option is sent as an empty
 * string.
 */
package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * Analytics of the English level pick.
 */
object QuestionTracker {
    fun logRankQuestionsOption(text: String?) =
        SensorsDataAPI.sharedInstance().track("rank_question_submit", JSONObject().put("option", text ?: ""))
}
