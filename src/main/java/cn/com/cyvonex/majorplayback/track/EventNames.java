/*
 * Maps each EventTracker event id to a readable label. SensorReporter.sendEvent looks up that
 * label for every event it sends.
 */
package cn.com.cyvonex.majorplayback.track;

import java.util.HashMap;

/**
 * 发送到神策的event名称，用于打点统计
 */
public class EventNames {
    
    /**
     * Stays null until initEventNames runs; a lookup made before then throws.
     */
    public static HashMap<String, String> eventNames;

    /**
     * Each call builds a fresh map, so calling it again replaces the earlier one. An id without an
     * entry gets a null label.
     */
    public static void initEventNames(){
        eventNames = new HashMap<>();
        eventNames.put(EventTracker.EVENT_ENTER, "major_pb 进入上课页面");
        eventNames.put(EventTracker.EVENT_INIT_PLAYBACK, "major_pb 初始化playback");
        eventNames.put(EventTracker.EVENT_ENTER_PREPARED, "major_pb 进入教室成功");
        eventNames.put(EventTracker.EVENT_SDK_ERROR, "major_pb sdk 返回error");
        eventNames.put(EventTracker.EVENT_COURSE_INFO, "major_pb 课件信息打点");
        eventNames.put(EventTracker.EVENT_REQUEST_START_INFO, "major_pb starinfo 请求");
        eventNames.put(EventTracker.EVENT_REQUEST_GET_WAY, "major_pb getway 请求");
        eventNames.put(EventTracker.EVENT_REQUEST_ROOM_INFO, "major_pb roominfo 请求");
        eventNames.put(EventTracker.EVENT_RESPONSE_START_INFO, "major_pb starinfo 请求响应");
        eventNames.put(EventTracker.EVENT_RESPONSE_GET_WAY, "major_pb getway 请求响应");
        eventNames.put(EventTracker.EVENT_RESPONSE_ROOM_INFO, "major_pb roominfo 请求响应");
    }
}
