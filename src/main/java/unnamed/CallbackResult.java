/*
 * Result holder that pairs an integer code and an optional message with a JSON payload, which
 * toMap turns into a Map through JsonUtil.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackResult {

	public int code;
	public String message;
	public JSONObject data;
	
	public int getCode() {
		return code;
	}

	/**
	 * On a JSONException the stack trace is printed and an empty immutable map is returned.
	 */
	public Map<String,Object> toMap() {
		try {
			return JsonUtil.toMap(this.data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Collections.EMPTY_MAP;
	}

	public String getMessage() {
		return message;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public CallbackResult(int code, String message, JSONObject data){
		this.code = code;
		this.message = message;
		this.data = data;
	}
	
	/**
	 * Leaves message null, so getMessage returns null.
	 */
	public CallbackResult(int code, JSONObject data){
		this.code = code;
		this.data = data;
	}
	
}
