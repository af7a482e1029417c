/*
 * Collects the device and app values from DeviceInfo into the query parameters and headers that
 * PlaybackClient attaches to every gateway request. Each call builds a new HashMap, so the values
 * are read fresh every time.
 */
package cn.com.cyvonex.openplayback.net.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CommonParams2 {

    /**
     * Keys are the short names the gateway expects. Several are fixed strings from DeviceInfo,
     * such as app, os, svn and svc.
     */
    public static Map<String,String> getQueryParams(Context context) {
        Map<String,String> map = new HashMap<>();
        map.put("uid",DeviceInfo.getAndroidId(context));
        map.put("deviceTypeEnum", DeviceInfo.getDeviceType());
        map.put("app",DeviceInfo.getAppName());
        map.put("tn",DeviceInfo.getChannel(context));
        map.put("vn",DeviceInfo.getAppVersionName(context));
        map.put("vc",DeviceInfo.getAppVersionCode(context));
        map.put("os",DeviceInfo.getOsName());
        map.put("ovn",DeviceInfo.getOsVersion());
        map.put("ovc",DeviceInfo.getSdkVersion());
        map.put("mod",DeviceInfo.getModel());
        map.put("man",DeviceInfo.getManufacturer());
        // Height first, e.g. "1200_1920"; see getScreenSize.
        map.put("dis",DeviceInfo.getScreenSize(context));
        map.put("den",DeviceInfo.getScreenDensity(context));
        map.put("net",DeviceInfo.getNetworkType(context));
        map.put("apn",DeviceInfo.getNetworkExtraInfo(context));
        map.put("svn",DeviceInfo.getProjectName());
        map.put("svc",DeviceInfo.getLibVersionCode());
        return map;
    }

    /**
     * The request id comes from getDeviceId, which can be a new random value on each call when no
     * stable id is found.
     */
    public static Map<String,String> getHeaders(Context context){
        Map<String,String> map = new HashMap<>();
        map.put("X-Request-ID",DeviceInfo.getDeviceId(context));
        map.put("X-CLIENT-IP",DeviceInfo.getLocalIpAddress());
        map.put("X-CLIENT-UA",DeviceInfo.getUserAgent(context));
        // Value follows the "parent <id> <token>" form built in getParentAccount.
        map.put("Authorization",DeviceInfo.getParentAccount());
        return map;
    }


}
