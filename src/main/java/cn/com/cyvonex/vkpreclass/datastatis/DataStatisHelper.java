/*
 * Every public method funnels into track, which builds a JSON object holding an "event" key
 * followed by the alternating key and value arguments, and logs it at info level.
 */
package cn.com.cyvonex.vkpreclass.datastatis;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracking of the preview room (exit clicks, courseware page loads, network calls): each event is
 * a JSON object written to the log under {@value #TAG}.
 */
public class DataStatisHelper {
    public static final String TAG = "VKPreClassStatis";

    public static void trackExitClick() {
        track("pre_exit_click", null, null);
    }

    public static void trackExitPreClass() {
        track("pre_exit_preclass", null, null);
    }

    /** A courseware page load: result "success", "fail" or "reload". */
    public static void trackLoadHtml(String url, String result) {
        track("pre_load_html", "url", url, "result", result);
    }

    public static void trackNetWork(String tag, String key, String value) {
        track(tag, key, value);
    }

    private static void track(String event, String... pairs) {
        JSONObject json = new JSONObject();
        try {
            json.put("event", event);
            // Reads the pairs two at a time; an odd trailing element is ignored, and a pair with a
            // null key is skipped, which is how the (null, null) events log only their name. A
            // null value removes the key in org.json. Example: trackLoadHtml("u", "fail") logs
            // {"event":"pre_load_html","url":"u","result":"fail"}.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                if (pairs[i] != null) {
                    json.put(pairs[i], pairs[i + 1]);
                }
            }
        } catch (JSONException e) {
            return;
        }
        Log.i(TAG, json.toString());
    }
}
