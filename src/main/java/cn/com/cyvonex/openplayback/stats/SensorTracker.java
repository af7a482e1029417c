/*
 * Sends named events with their parameters to SensorHelper, adding the user id, SDK version and
 * app name that setUserId stores.
 */
package cn.com.cyvonex.openplayback.stats;

import cn.com.cyvonex.baseappfk.sensor.SensorHelper;

import java.util.Map;

public class SensorTracker {
    private static String userId;
    private static String sdkVersion;
    private static String appName;

    public static void setUserId(String userId) {
        SensorTracker.userId = userId;
        sdkVersion = "2.0.1";
        appName = "Hercules-1Vn-Study";
    }

    public static void trackEvent(String eventName, Map<String, String> param) {
        // Event names missing from EventMessages, such as the Student_Apad_ events, are sent with
        // a null message.
        SensorHelper.sensorsTrigger(eventName, EventMessages.messages.get(eventName), param, userId, sdkVersion, appName);
    }

}
