/*
 * Each public method names one event and forwards it, with optional key/value pairs, to track.
 * track builds the JSON and logs it at info level.
 */
package cn.com.cyvonex.lightning.datastatis;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracking of the live 1v1 room (exit and quit clicks, courseware type, eye protection, network
 * calls): each event is a JSON object written to the log under {@value #TAG}.
 */
public class DataStatisHelper {
    public static final String TAG = "VKRoomStatis";

    public static void trackExitClick() {
        track("room_exit_click");
    }

    public static void trackQuitClick() {
        track("room_quit_click");
    }

    public static void trackCourseWareType(String type) {
        track("room_courseware_type", "type", type);
    }

    public static void trackEyeProtectGuide() {
        track("room_eye_protect_guide");
    }

    public static void trackEyeSwitchClick() {
        track("room_eye_switch_click");
    }

    public static void trackNetWork(String tag, String key, String value) {
        track(tag, key, value);
    }

    private static void track(String event, String... pairs) {
        JSONObject json = new JSONObject();
        try {
            json.put("event", event);
            // Pairs are read two at a time. A trailing key with no value is dropped and a null key
            // skips its pair; for example, ("a","1","b") logs only a.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                if (pairs[i] != null) {
                    json.put(pairs[i], pairs[i + 1]);
                }
            }
        } catch (JSONException e) {
            // A failed put drops the whole event, and nothing is logged.
            return;
        }
        Log.i(TAG, json.toString());
    }
}
