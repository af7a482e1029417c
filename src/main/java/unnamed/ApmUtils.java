/*
 * Small helpers for APM data: encoding the user id, a device label and a JSON-object check.
 */
package unnamed;

import android.os.Build;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public final class ApmUtils {

    private ApmUtils() {
    }

    /** URL-safe Base64 of the user id, so the identifier carries no raw id. */
    public static String encodeUserId(String userId) {
        // URL_SAFE swaps + and / for - and _, and NO_PADDING drops the trailing '=', so "ab" gives
        // "YWI".
        return Base64.encodeToString(userId.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public static String getPhoneWithOsVersion() {
        // Dashes and spaces become underscores, e.g. maker "M", model "X-1 Pro" and release "13"
        // give "M_X_1_Pro_13".
        return (Build.MANUFACTURER + "_" + Build.MODEL + "_" + Build.VERSION.RELEASE).replace("-", "_").replace(" ", "_");
    }

    public static boolean isValidJson(String json) {
        try {
            // Only objects pass: "[1]" throws and gives false, and a null string is caught as
            // well.
            new JSONObject(json);
            return true;
        } catch (JSONException | NullPointerException e) {
            return false;
        }
    }
}
