/*
 * Static facade for analytics that sends two kinds of records. Sensor events go through send,
 * which passes the map as it is, or through sendWithDefaults, which first adds the kid id, the
 * class id and an SDK version string. Quality events are OpenQualityReqEventInfo objects carrying
 * an event name and sometimes an item type, info or duration, and they are handed to
 * QualityReporter. init stores the session ids that both paths read, and trackLoad starts a new
 * quality trace whose id later events share.
 */
package cn.com.cyvonex.openplayback.stats;

import android.os.Build;
import android.widget.MediaController;

import cn.com.cyvonex.openplayback.net.bean.req.OpenQualityReqEventInfo;

import java.util.HashMap;
import java.util.Map;

public class PlaybackStats {

    /**
     * Set only by init and read by sendWithDefaults and sendClassInfo; until init runs, those
     * records carry null ids.
     */
    private static String appKidId;
    private static String classId;
    /**
     * These sensor event names have no EventMessages entry, unlike the vk_open_pb_ names sent
     * through send.
     */
    private static String pausePlaybackEvent = "Student_Apad_pause_playback";
    private static String playPlaybackEvent = "Student_Apad_play_playback";
    private static String pullVideoEvent = "Student_Apad_pull_video";
    private static String exitPlaybackEvent = "Student_Apad_exit_playback";
    private static String classInfoEvent = "Parent_Android_user_classinfo";

    /**
     * Must run before any tracking call, because it fills the event message map and the session
     * fields that every event reads; the sensor user id is the kid's id (appKidId).
     */
    public static void init(String classId,String appKidId) {
        PlaybackStats.appKidId = appKidId;
        PlaybackStats.classId = classId;
        SensorTracker.setUserId(appKidId);
        initMessages();

        QualityReporter.setSession(classId,appKidId);
    }

    public static void trackEnter() {
        HashMap<String, String> params = new HashMap<>();
        send("vk_open_pb_enter", params);
    }

    public static void trackEnterPrepared() {
        HashMap<String, String> params = new HashMap<>();
        send("vk_open_pb_enter_prepared", params);
    }
    
    /**
     * Called from PlaybackPresenter2.enterRoom. It creates a new trace id and resets the heartbeat
     * seq before reporting load, so load and all later quality reports share that id.
     */
    public static void trackLoad() {
        QualityReporter.initTraceId();

        OpenQualityReqEventInfo loadEvent = new OpenQualityReqEventInfo();
        loadEvent.setEvent("load");
        QualityReporter.reportEvent(loadEvent);
    }

    public static void trackLoadSuccess() {
        OpenQualityReqEventInfo successEvent = new OpenQualityReqEventInfo();
        successEvent.setEvent("load_success");
        QualityReporter.reportEvent(successEvent);
    }

    public static void trackLoadVideo() {
        OpenQualityReqEventInfo loadVideoEvent = new OpenQualityReqEventInfo();
        loadVideoEvent.setItem_type("teacher_video");
        loadVideoEvent.setEvent("load_video");
        QualityReporter.reportEvent(loadVideoEvent);
    }

    public static void trackLoadPpt() {
        OpenQualityReqEventInfo loadPptEvent = new OpenQualityReqEventInfo();
        loadPptEvent.setItem_type("ppt");
        loadPptEvent.setEvent("load_ppt");
        QualityReporter.reportEvent(loadPptEvent);
    }

    public static void trackLoadPptSuccess() {
        OpenQualityReqEventInfo loadPptSuccessEvent = new OpenQualityReqEventInfo();
        loadPptSuccessEvent.setItem_type("ppt");
        loadPptSuccessEvent.setEvent("load_ppt_success");
        QualityReporter.reportEvent(loadPptSuccessEvent);
    }

    public static void trackPlay() {
        OpenQualityReqEventInfo playEvent = new OpenQualityReqEventInfo();
        playEvent.setEvent("play");
        QualityReporter.reportEvent(playEvent);
    }

    public static void trackPause() {
        OpenQualityReqEventInfo pauseEvent = new OpenQualityReqEventInfo();
        pauseEvent.setEvent("pause");
        QualityReporter.reportEvent(pauseEvent);
    }

    public static void trackDrag() {
        OpenQualityReqEventInfo dragEvent = new OpenQualityReqEventInfo();
        dragEvent.setEvent("drag");
        QualityReporter.reportEvent(dragEvent);
    }

    public static void trackExit() {
        OpenQualityReqEventInfo exitEvent = new OpenQualityReqEventInfo();
        exitEvent.setEvent("exit");
        QualityReporter.reportEvent(exitEvent);
    }

    public static void sendHeartbeat() {
        QualityReporter.sendHeartbeat();
    }

    public static void sendPlayEvent() {
        HashMap<String, String> params = new HashMap<>();
        sendWithDefaults(playPlaybackEvent, params);
    }

    public static void sendPullVideo() {
        HashMap<String, String> params = new HashMap<>();
        sendWithDefaults(pullVideoEvent, params);
    }

    public static void sendExitPlayback() {
        HashMap<String, String> params = new HashMap<>();
        sendWithDefaults(exitPlaybackEvent, params);
    }

    /**
     * device_info joins brand and model with a space, so brand X and model Y give "X Y".
     */
    public static void sendClassInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", classId);
        params.put("device_info", Build.BRAND + " " + Build.MODEL);
        params.put("Android _version", Build.VERSION.RELEASE);
        sendWithDefaults(classInfoEvent, params);
    }

    public static void trackSdkError(String message) {
        HashMap<String, String> params = new HashMap<>();
        params.put("msg", message);
        send("vk_open_pb_sdk_error", params);
    }

    public static void trackCourseInfo(String message) {
        HashMap<String, String> params = new HashMap<>();
        params.put("msg", message);
        send("vk_open_pb_course_info", params);
    }

    /**
     * info is stored as event_info. The presenter passes code and extra joined together, so code 1
     * and extra -1004 give "1-1004".
     */
    public static void trackVideoLoadFail(String info) {
        OpenQualityReqEventInfo videoLoadFailEvent = new OpenQualityReqEventInfo();
        videoLoadFailEvent.setItem_type("teacher_video");
        videoLoadFailEvent.setEvent("load_video_fail");
        videoLoadFailEvent.setEvent_info(info);
        QualityReporter.reportEvent(videoLoadFailEvent);
    }

    /**
     * Same as trackVideoLoadFail but without an item type; the presenter prefixes its info with
     * video_player.
     */
    public static void trackLoadFail(String info) {
        OpenQualityReqEventInfo loadFailEvent = new OpenQualityReqEventInfo();
        loadFailEvent.setEvent_info(info);
        loadFailEvent.setEvent("load_fail");
        QualityReporter.reportEvent(loadFailEvent);
    }

    public static void trackPptLoadFail(String info) {
        OpenQualityReqEventInfo pptLoadFailEvent = new OpenQualityReqEventInfo();
        pptLoadFailEvent.setItem_type("ppt");
        pptLoadFailEvent.setEvent_info(info);
        pptLoadFailEvent.setEvent("load_ppt_fail");
        QualityReporter.reportEvent(pptLoadFailEvent);
    }

    /**
     * The duration string is sent unchanged in the duration field.
     */
    public static void trackBufferEnd(String duration) {
        OpenQualityReqEventInfo bufferEndEvent = new OpenQualityReqEventInfo();
        bufferEndEvent.setEvent("buffer_end");
        bufferEndEvent.setDuration(duration);
        QualityReporter.reportEvent(bufferEndEvent);
    }

    /**
     * pause_progress goes into the map before sendWithDefaults adds the session keys.
     */
    public static void sendPauseProgress(String pause_progress) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pause_progress", pause_progress);
        sendWithDefaults(PlaybackStats.pausePlaybackEvent, params);
    }

    /**
     * Rebuilds the event message map; init already calls this.
     */
    public static void initMessages() {
        EventMessages.initMessages();
    }

    /**
     * Sends the map as given, with no session fields added, unlike sendWithDefaults.
     */
    public static void send(String event, Map<String, String> param) {
        SensorTracker.trackEvent(event, param);
    }

    public static void trackInitPlayback(String url) {
        HashMap<String, String> map = new HashMap<>();
        map.put("url", url);
        send("vk_open_pb_init_playback", map);
    }

    /**
     * Wraps one key and value in a new map; the presenter uses it for gateway events, for example
     * key request_start with an empty value.
     */
    public static void sendWithParam(String event, String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        send(event, params);
    }

    /**
     * Stores the player in QualityReporter before reporting, so this event and every later quality
     * report and heartbeat carry its duration and position.
     */
    public static void trackLoadVideoSuccess(MediaController.MediaPlayerControl player) {
        QualityReporter.setMediaPlayer(player);

        OpenQualityReqEventInfo successEvent = new OpenQualityReqEventInfo();
        successEvent.setItem_type("teacher_video");
        successEvent.setEvent("load_video_success");
        QualityReporter.reportEvent(successEvent);
    }

    /**
     * A null map is replaced by a new one. Otherwise the caller's map is changed in place, and any
     * app_kid_id, app_class_id or sdk_version entries already in it are overwritten.
     */
    public static void sendWithDefaults(String event, HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("app_kid_id", PlaybackStats.appKidId);
        params.put("app_class_id", PlaybackStats.classId);
        params.put("sdk_version", "1.7.3");
        SensorTracker.trackEvent(event, params);
    }
}
