/*
 * Builds the key-value maps that identify this client on network calls. getCommmonParams collects
 * the platform, values from SystemUtils, the app version name and the device id, plus two fixed
 * strings under svn and svc. getCommmonHeader repeats only the platform, version name and device
 * id. Each call returns a new HashMap, so callers can add entries without affecting later calls.
 */
package com.cyvonex.sdk.raptor.net;

import android.content.Context;

import com.cyvonex.sdk.raptor.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

public class CommonParams {

    public static Map<String, String> getCommmonParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("app", "android");
        params.put("ovc", SystemUtils.getOVC());
        params.put("mod", SystemUtils.getMod());
        params.put("vn", SystemUtils.getVersionName(context));
        params.put("deviceId", SystemUtils.getDeviceId(context));
        params.put("svn", "FalconParent");
        params.put("svc", "3.0.7");
        return params;
    }

    public static Map<String, String> getCommmonHeader(Context context) {
        // The same device identity as the query parameters, sent as headers.
        Map<String, String> headers = new HashMap<>();
        headers.put("app", "android");
        headers.put("vn", SystemUtils.getVersionName(context));
        headers.put("deviceId", SystemUtils.getDeviceId(context));
        return headers;
    }
}
