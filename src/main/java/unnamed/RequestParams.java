/*
 * Builds two fresh maps on every call. getAuthParam collects the account's token and ids for the
 * headers; getClientParam describes the app and device.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.cyvonex.vipenglish.account.AccountAccessor;

import java.util.HashMap;
import java.util.Map;

/**
 * What every replay request carries: the account's authorization (headers) and the client's
 * description (query parameters).
 */
public class RequestParams {

    /**
     * Each key is added only when its value is non-empty, so a missing value never shows up as an
     * empty header.
     */
    public static Map<String, String> getAuthParam(Context context) {
        Map<String, String> auth = new HashMap<>();
        String token = PlaybackPrefs.getToken(context);
        if (!TextUtils.isEmpty(token)) {
            auth.put("Authorization", token);
        }
        String studentId = PlaybackPrefs.getStudentId();
        if (!TextUtils.isEmpty(studentId)) {
            auth.put("studentId", studentId);
        }
        String parentId = AccountAccessor.getInstance().getParentId();
        if (!TextUtils.isEmpty(parentId)) {
            auth.put("parentId", parentId);
        }
        return auth;
    }

    public static Map<String, String> getClientParam(Context context) {
        Map<String, String> client = new HashMap<>();
        client.put("platform", "android");
        // The version name and the device id both come from GestureOffsetHelper.
        client.put("appVersion", GestureOffsetHelper.getVersionName(context));
        // Sends the API level number, e.g. "33", rather than the release name.
        client.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        client.put("deviceId", GestureOffsetHelper.getDeviceId(context));
        return client;
    }
}
