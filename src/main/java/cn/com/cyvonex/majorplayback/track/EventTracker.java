/*
 * Wraps analytics reporting behind static helpers. initialize sets the student id in
 * SensorReporter and fills the label map. Each track method then builds a string map of parameters
 * and sends it through track to SensorReporter.sendEvent, which attaches the label, student id and
 * app info.
 */
package cn.com.cyvonex.majorplayback.track;

import java.util.HashMap;
import java.util.Map;

/**
 * event tracker, 基于神策统计打点工具 sdk 封装
 */
public class EventTracker {

    /**
     * These ids are both the reported event names and the keys into EventNames.eventNames.
     */
    public static final String EVENT_ENTER = "vk_major_pb_enter";

    public static final String EVENT_INIT_PLAYBACK = "vk_major_pb_init_playback";

    public static final String EVENT_ENTER_PREPARED = "vk_major_pb_enter_prepared";

    public static final String EVENT_SDK_ERROR = "vk_major_pb_sdk_error";

    public static final String EVENT_COURSE_INFO = "vk_major_pb_course_info";

    public static final String EVENT_REQUEST_START_INFO = "vk_major_pb_request_star_info";

    public static final String EVENT_REQUEST_GET_WAY = "vk_major_pb_request_get_way";

    public static final String EVENT_REQUEST_ROOM_INFO = "vk_major_pb_request_room_info";

    public static final String EVENT_RESPONSE_START_INFO = "vk_major_pb_response_star_info";

    public static final String EVENT_RESPONSE_GET_WAY = "vk_major_pb_response_get_way";

    public static final String EVENT_RESPONSE_ROOM_INFO = "vk_major_pb_response_room_info";

    /**
     * Must run before any track call: it sets the reporter's student id and fills the event name
     * map that sendEvent reads.
     */
    public static void initialize(String studentId){
        // Both steps fill static state that sendEvent reads. Calling initialize again overwrites
        // the student id and rebuilds the map.
        SensorReporter.configure(studentId);
        initEventNames();
    }

    /**
     * Sends an empty map, because this event carries no parameters.
     */
    public static void trackEnter(){
        Map<String, String> valueMap = new HashMap<>();
        track(EVENT_ENTER, valueMap);
    }

    public static void trackInitPlayback(String videoUrl){
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("url",videoUrl);
        track(EVENT_INIT_PLAYBACK, valueMap);
    }


    public static void trackEnterPrepared(){
        Map<String, String> valueMap = new HashMap<>();
        track(EVENT_ENTER_PREPARED, valueMap);
    }

    public static void trackSdkError(String msg){
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("msg",msg);
        track(EVENT_SDK_ERROR, valueMap);
    }

    /**
     * Every helper in this class ends here, so this is the single place where events reach the
     * reporter.
     */
    public static void track(String event, Map<String, String> valueMap){
        SensorReporter.sendEvent(event, valueMap);
    }

    /**
     * Sends one key/value pair for any event id; the label is null if the id is not in EventNames.
     */
    public static void trackWithParam(String event, String key, String value){
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        track(event, map);
    }

    public static void initEventNames(){
        EventNames.initEventNames();
    }

    /**
     * Reuses the "msg" key that trackSdkError also uses; the event id tells the two apart.
     */
    public static void trackCourseInfo(String value){
        HashMap<String, String> map = new HashMap<>();
        map.put("msg", value);
        track(EVENT_COURSE_INFO, map);
    }

}
