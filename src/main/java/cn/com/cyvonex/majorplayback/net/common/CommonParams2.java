/*
 * Builds two fresh string maps for requests, one of device and app parameters and one of request
 * headers, filling each by calling DeviceInfo once per key. Every call creates a new HashMap, so a
 * caller may add or change entries without touching another request's map.
 */
package cn.com.cyvonex.majorplayback.net.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CommonParams2 {
    /**
     * Common parameters describing the app, device and network.
     */
    public static Map<String, String> buildCommonParams(Context context) {
        // HashMap accepts null values, so a key such as uid is present even when DeviceInfo
        // returns null for it.
        Map<String, String> params = new HashMap<>();
        params.put("uid", DeviceInfo.getAndroidId(context));
        params.put("deviceTypeEnum", DeviceInfo.getDeviceTypeEnum());
        params.put("app", DeviceInfo.getAppName());
        params.put("tn", DeviceInfo.getChannel(context));
        params.put("vn", DeviceInfo.getAppVersionName(context));
        params.put("vc", DeviceInfo.getAppVersionCode(context));
        params.put("os", DeviceInfo.getOsType());
        params.put("ovn", DeviceInfo.getOsVersion());
        params.put("ovc", DeviceInfo.getSdkVersion());
        params.put("mod", DeviceInfo.getDeviceModel());
        params.put("man", DeviceInfo.getManufacturer());
        // Height first, then width, joined by an underscore, for example 1200_1920.
        params.put("dis", DeviceInfo.getScreenSize(context));
        params.put("den", DeviceInfo.getScreenDensity(context));
        params.put("net", DeviceInfo.getNetworkType(context));
        params.put("apn", DeviceInfo.getNetworkExtraInfo(context));
        params.put("svn", DeviceInfo.getServiceName());
        params.put("svc", DeviceInfo.getSdkVersionName());

        return params;
    }

    public static Map<String, String> buildHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        // Falls back to a random value when no device id is found, so it can differ from one call
        // to the next.
        headers.put("X-Request-ID", DeviceInfo.getRequestId(context));
        headers.put("X-CLIENT-IP", DeviceInfo.getClientIp());
        // Creates and destroys a WebView on every call, so building the headers costs more than
        // building the params.
        headers.put("X-CLIENT-UA", DeviceInfo.getUserAgent(context));
        // Carries the platform token and id in the form "parent <id> <token>".
        headers.put("Authorization", DeviceInfo.getParentInfo());

        return headers;
    }

}
