/*
 * Delivers one authentication result to a one-shot callback as a JSON string with the keys
 * resultCode, resultMsg, resultData and seq.
 */
package unnamed;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.JSONObjectInstrumentation;

import org.json.JSONObject;

@Instrumented
public final class AuthResultReporter {
    public com.unicom.online.account.kernel.m callback = null;

    public final void reportResult(int code, String msg) {
        // Sends empty strings for data and seq.
        reportFullResult(code, msg, "", "");
    }

    public final void reportFullResult(int code, String msg, String data, String seq) {
        try {
            if (callback == null) {
                return;
            } else {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("resultCode", code);
                jSONObject.put("resultMsg", msg);
                jSONObject.put("resultData", data);
                jSONObject.put("seq", seq);
                callback.onResult(JSONObjectInstrumentation.toString(jSONObject));
                // Clearing the callback after delivery makes later reports return early until a
                // new callback is set. A negative code also triggers SessionManager2.clear().
                callback = null;
                if (code < 0) {
                    SessionManager2.clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
