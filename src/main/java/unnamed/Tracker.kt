/*
 * Sends the questionnaire's first three answers as one info_question_submit event; a null answer
 * is sent as an empty string, so all three keys are always present.
 */
package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * Analytics of the information questionnaire: the chosen option texts of the first three questions.
 */
object Tracker {
    fun trackAnswers(first: String?, second: String?, third: String?) =
        SensorsDataAPI.sharedInstance().track(
            "info_question_submit",
            JSONObject().put("question1", first ?: "").put("question2", second ?: "").put("question3", third ?: "")
        )
}
