package cn.com.cyvonex.majorplayback.track;

import cn.com.cyvonex.baseappfk.sensor.SensorHelper;

import java.util.Map;

public class SensorReporter {

    /**
     * Static state, so one configure call serves every later sendEvent across the process.
     */
    private static String studentId;

    private static String appVersion;

    private static String projectName;

    /**
     * configure
     * @param studentId the student every later event is reported for
     */
    public static void configure(String studentId){
        // App version and project name are fixed here whatever the caller passes, and they are
        // only set when configure runs.
        SensorReporter.studentId = studentId;
        appVersion = "2.0.1";
        projectName = "Hercules-1V1-Study";
    }

    /**
     * send event to sensors
     *
     * @param eventName  事件名称
     * @param valueMap 事件参数
     */
    public static void sendEvent(String eventName, Map<String, String> valueMap) {

        // The display name is looked up in EventNames; an unregistered event sends null, and nulls
        // are sent if configure has not run.
        SensorHelper.sensorsTrigger(
                eventName,
                EventNames.eventNames.get(eventName),
                valueMap,
                studentId,
                appVersion,
                projectName
        );

    }

}
