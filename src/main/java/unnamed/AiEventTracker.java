/*
 * Builds one analytics event for each user action in the AI feature and passes it to
 * EventTracker.track. Each method creates a fresh JSONObject and stores a fixed identifier under
 * "event_id_". A few methods also store a "content" value taken from their argument. The methods
 * share no state, so they can be called in any order. A JSONException is printed and swallowed,
 * and whatever was built so far is still tracked.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class AiEventTracker {

	/**
	 * Pattern for the methods that take no argument: the tracked object holds only "event_id_",
	 * set to the fixed identifier.
	 */
	public static void postClassBackClick() {
		JSONObject jsonObject = new JSONObject();
		try {
			// put with a literal key and a String value does not throw, so this catch exists only
			// because the signature declares the checked JSONException.
			jsonObject.put("event_id_", "adult_master_app_ai_post_class_back_click");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Called after the try, so the event is still tracked even if a put had failed.
		EventTracker.track(jsonObject);
	}

	public static void refreshReportClick() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("event_id_", "adult_master_app_ai_refresh_report_click");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EventTracker.track(jsonObject);
	}

	public static void testHistoryClick() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("event_id_", "adult_master_app_ai_test_history_click");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EventTracker.track(jsonObject);
	}

	/**
	 * Records the click without any topic; unlike goChatClick, no content is attached.
	 */
	public static void topicChatClick() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("event_id_", "adult_master_app_ai_topic_chat_click");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EventTracker.track(jsonObject);
	}

	public static void partnerMoreTopicsClick() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("event_id_", "adult_master_app_ai_partner_more_topics_click");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EventTracker.track(jsonObject);
	}

	/**
	 * content is stored as given; org.json drops the key when the value is null, so
	 * aiChatLog(null) tracks only the identifier.
	 */
	public static void aiChatLog(String content) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Unlike the click events, this identifier has no app_ segment after adult_master_.
			jsonObject.put("event_id_", "adult_master_ai_chat_log");
			jsonObject.put("content", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EventTracker.track(jsonObject);
	}

	/**
	 * The setting events share the adult_master_app_ai_setting_ prefix, and only settingSpeedClick
	 * adds a content value.
	 */
	public static void settingClick() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("event_id_", "adult_master_app_ai_setting_click");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EventTracker.track(jsonObject);
	}

	public static void settingAutoRandomTopicOffClick() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("event_id_", "adult_master_app_ai_setting_auto_random_topic_off_click");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EventTracker.track(jsonObject);
	}

	public static void settingShowTextClick() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("event_id_", "adult_master_app_ai_setting_show_text_click");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EventTracker.track(jsonObject);
	}

	/**
	 * The speed arrives as text and goes into content unchanged, as in goChatClick.
	 */
	public static void settingSpeedClick(String content) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("event_id_", "adult_master_app_ai_setting_speed_click");
			jsonObject.put("content", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EventTracker.track(jsonObject);
	}

	/**
	 * The energy center, explanation and redeem events share the adult_master_app_ai_energy_
	 * prefix; only the redeem event adds content.
	 */
	public static void energyCenterClick() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("event_id_", "adult_master_app_ai_energy_center_click");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EventTracker.track(jsonObject);
	}

	public static void energyExplanationClick() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("event_id_", "adult_master_app_ai_energy_explanation_click");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EventTracker.track(jsonObject);
	}

	/**
	 * num is stored as a JSON number, so num = 3 gives content 3 rather than the string "3" used
	 * by the text-valued events.
	 */
	public static void energyRedeemClick(int num) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("event_id_", "adult_master_app_ai_energy_redeem_click");
			jsonObject.put("content", num);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EventTracker.track(jsonObject);
	}

	/**
	 * Sends the same identifier as chatHistoryEntryClick, so the two calls cannot be told apart
	 * once tracked.
	 */
	public static void chatHistoryClick() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("event_id_", "adult_master_app_ai_chat_history_click");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EventTracker.track(jsonObject);
	}

	public static void freeChatClick() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("event_id_", "adult_master_app_ai_free_chat_click");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EventTracker.track(jsonObject);
	}

	public static void freeConversationHotQuestionsClick() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("event_id_", "adult_master_app_ai_free_conversation_hot_questions_click");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EventTracker.track(jsonObject);
	}

	public static void englishAssistantNewChatClick() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("event_id_", "adult_master_app_ai_english_assistant_new_chat_click");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EventTracker.track(jsonObject);
	}

	public static void englishAssistantRecordClick() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("event_id_", "adult_master_app_ai_english_assistant_record_click");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EventTracker.track(jsonObject);
	}

	public static void freeConversationChangeTopicsClick() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("event_id_", "adult_master_app_ai_free_conversation_change_topics_click");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EventTracker.track(jsonObject);
	}

	/**
	 * content carries the caller's string; as in aiChatLog, a null leaves the key out.
	 */
	public static void goChatClick(String content) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("event_id_", "adult_master_app_ai_go_chat_click");
			jsonObject.put("content", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EventTracker.track(jsonObject);
	}

	/**
	 * Builds exactly the payload of chatHistoryClick, so choosing either method changes nothing in
	 * the tracked data.
	 */
	public static void chatHistoryEntryClick() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("event_id_", "adult_master_app_ai_chat_history_click");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EventTracker.track(jsonObject);
	}

	/**
	 * The KET and pet entry clicks send only identifiers; their start methods add the chosen
	 * level.
	 */
	public static void ketClick() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("event_id_", "adult_master_app_ai_ket_click");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EventTracker.track(jsonObject);
	}

	/**
	 * level is stored as a JSON number under content, like num in energyRedeemClick.
	 */
	public static void ketStartClick(int level) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("event_id_", "adult_master_app_ai_ket_start_click");
			jsonObject.put("content", level);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EventTracker.track(jsonObject);
	}

	/**
	 * The mock report and part report views use separate identifiers with no content, so the
	 * report being viewed is not recorded.
	 */
	public static void viewMockReportClick() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("event_id_", "adult_master_app_ai_view_mock_report_click");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EventTracker.track(jsonObject);
	}

	public static void viewPartReportClick() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("event_id_", "adult_master_app_ai_view_part_report_click");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EventTracker.track(jsonObject);
	}

	public static void petClick() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("event_id_", "adult_master_app_ai_pet_click");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EventTracker.track(jsonObject);
	}

	/**
	 * Same shape as ketStartClick, with its own identifier and level as a number.
	 */
	public static void petStartClick(int level) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("event_id_", "adult_master_app_ai_pet_start_click");
			jsonObject.put("content", level);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EventTracker.track(jsonObject);
	}

	/**
	 * The redo, continue discussion and end discussion events, like postClassBackClick, each carry
	 * only their identifier.
	 */
	public static void postClassRedoClick() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("event_id_", "adult_master_app_ai_post_class_redo_click");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EventTracker.track(jsonObject);
	}

	public static void postClassContinueDiscussionClick() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("event_id_", "adult_master_app_ai_post_class_continue_discussion_click");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EventTracker.track(jsonObject);
	}

	public static void postClassEndDiscussionClick() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("event_id_", "adult_master_app_ai_post_class_end_discussion_click");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EventTracker.track(jsonObject);
	}
}
