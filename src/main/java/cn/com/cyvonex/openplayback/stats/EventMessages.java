/*
 * Static lookup from event name to a readable message, which SensorTracker sends with each tracked
 * event. The map stays null until initMessages runs.
 */
package cn.com.cyvonex.openplayback.stats;

import java.util.HashMap;

public class EventMessages {
    public static HashMap<String, String> messages;

    /**
     * Each call builds a new map that replaces the old one, so repeated init calls reset it to
     * these seven entries.
     */
    public static void initMessages() {
        messages = new HashMap<String, String>();
        messages.put("vk_open_pb_enter", "open_pb 进入上课页面");
        messages.put("vk_open_pb_init_playback", "open_pb 初始化playback");
        messages.put("vk_open_pb_enter_prepared", "open_pb 进入教室成功");
        messages.put("vk_open_pb_sdk_error", "open_pb sdk 返回error");
        messages.put("vk_open_pb_course_info", "open_pb 课件信息打点");
        messages.put("vk_open_pb_request_get_way", "open_pb getway 请求");
        messages.put("vk_open_pb_response_get_way", "open_pb getway 请求响应");
    }

}
