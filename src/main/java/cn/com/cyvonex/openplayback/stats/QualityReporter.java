/*
 * Reports quality events and heartbeats to PlaybackClient, stamping each with session fields held
 * in static state. setSession fixes the classroom, user and product labels. initTraceId starts a
 * new trace and resets the heartbeat counter. setMediaPlayer lets every later report carry the
 * player's duration and position; before it runs, reports go out without those video fields.
 */
package cn.com.cyvonex.openplayback.stats;

import android.widget.MediaController;

import cn.com.cyvonex.openplayback.net.PlaybackClient;
import cn.com.cyvonex.openplayback.net.bean.req.OpenQualityReqBody;
import cn.com.cyvonex.openplayback.net.bean.req.OpenQualityReqEventInfo;
import cn.com.cyvonex.openplayback.net.bean.req.OpenQualityReqHeartbeatInfo;

import java.util.Random;

/**
 * 这个也只是打点
 */

public class QualityReporter {

    private static String classroom;
    private static String userId;
    private static String product;
    private static String appName;
    private static String device;
    private static String traceId;
    private static int seq;
    private static MediaController.MediaPlayerControl mediaPlayer;

    public static void setSession(String classroomId, String user_id) {
        classroom = classroomId;
        userId = user_id;

        product = "1Vn_playback";
        appName = "student";
        device = "AndroidPad";
    }

    public static void sendHeartbeat() {
        // initTraceId resets seq to 0 and it is incremented before sending, so the first heartbeat
        // of a trace carries seq 1; plain events carry no seq.
        seq = seq + 1;
        OpenQualityReqHeartbeatInfo info = new OpenQualityReqHeartbeatInfo();

        if (mediaPlayer != null) {
            info.setVideodur("" + mediaPlayer.getDuration());
            info.setVideotm("" + mediaPlayer.getCurrentPosition());
        }
        info.setEvent("heartbeat");
        info.setClassroom(classroom);
        info.setUser_id(userId);
        info.setProduct(product);
        info.setTrace_id(traceId);
        info.setApp_name(appName);
        info.setDevice(device);
        info.setSeq("" + seq);
        info.setTm("" + System.currentTimeMillis());
        PlaybackClient.sendQoeHeartbeat(new OpenQualityReqBody(info));
    }

    public static void initTraceId() {
        StringBuilder traceIdBuilder = new StringBuilder();
        traceIdBuilder.append(System.currentTimeMillis() + "");
        // Appends 19 random decimal digits after the millisecond clock, so a 13-digit clock value
        // gives a 32-character id.
        for (int i = 0; i < 19; i++) {
            traceIdBuilder.append((new Random().nextInt(10) + ""));
        }
        traceId = traceIdBuilder.toString();
        seq = 0;
    }

    public static void setMediaPlayer(MediaController.MediaPlayerControl player) {
        mediaPlayer = player;
    }

    /**
     * The event is sent with the trace id of the most recent initTraceId call, which is null if
     * none has run yet.
     */
    public static void reportEvent(OpenQualityReqEventInfo event) {
        if (mediaPlayer != null) {
            event.setVideodur("" + mediaPlayer.getDuration());
            event.setVideotm("" + mediaPlayer.getCurrentPosition());
        }
        event.setClassroom(classroom);
        event.setUser_id(userId);
        event.setProduct(product);
        event.setApp_name(appName);
        event.setDevice(device);
        event.setTrace_id(traceId);
        event.setTm("" + System.currentTimeMillis());
        PlaybackClient.sendQoeEvent(new OpenQualityReqBody(event));
    }
}
