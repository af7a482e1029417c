/*
 * Connects the engine controller to native video players and a video recorder. "callNative"
 * requests carry a type and a JSON content. "mediaCtrl" content becomes an AEMediaBean and is
 * dispatched by action, and "recordVideo" starts a recording whose outcome goes back through
 * serviceCallback. Players live in mPlayMaps under one id. Commands look them up by uid, and the
 * inner resetView and releaseView calls use the same value as mid, so a window and a play request
 * can arrive in either order and still share a player. Status changes and once-a-second progress
 * are reported back as mediaCtrlCallback events. A URL served from the local cache is mapped back
 * to its original through netLocal. bindController must run before any request.
 */
package com.cyvonex.appengine.mediaservice;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYVideoView;
import com.cyvonex.vipenglish.media.callback.OnStateListener;
import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;
import com.cyvonex.appengine.module_controller.service.AECommonService;
import com.cyvonex.appengine.module_controller.service.AEInnerService;
import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.appengine.module_universal.utils.WarmUpUtils;
import com.cyvonex.appengine.utils.ActivityHelper;
import com.cyvonex.appengine.vkrecord.RecorderListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RecordOptions;
import unnamed.VideoRecorder;

@Instrumented
public class AEMediaService implements AECommonService, AEInnerService {
    private AEControllerInterface controller;
    /**
     * The uid from commands and the mid from inner calls share this key space, so the player
     * created by whichever side comes first is reused by the other.
     */
    private Map<String, AEMediaPlayer> mPlayMaps = new HashMap<>(); //所有注册的播放任务
    /**
     * One timer thread runs every progress task; mTaskMap holds the task per mid so that task can
     * be cancelled or replaced.
     */
    private Timer mTimer = new Timer();
    private Map<String, TimerTask> mTaskMap = new HashMap<>();

    /**
     * resetView acts only when its "data" equals this value.
     */
    private static final int TYPE_NATIVE_PLAYER = 1;
    public static final int SELF_ADAPTION = 0; //自适应比例

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the service.
     * Progress tasks post their player reads to it instead of touching the player on the timer
     * thread.
     */
    private final Handler mHandler = new Handler();
    private static int playPos = 1000;

    /**
     * Filled by the getSn callback on the first play and sent as "title" in track events; events
     * logged before the callback has run carry null.
     */
    private String sn;
    private String CONTENT_ID = "preloadResource:";
    /**
     * Maps a local cache path to the original URL it stands for, so callbacks report the URL the
     * caller sent.
     */
    private Map<String, String> netLocal = new HashMap<>();

    @Override
    public void innerInvokeServiceWithMethod(String methodName, Map<String, Object> params, AEInnerCallback callback) {
        if (controller != null) {
            controller.innerInvokeServiceWithMethod(methodName, params, callback);
        }
    }

    @Override
    public void bindController(AEControllerInterface controller) {
        this.controller = controller;
    }

    @Override
    public void invokeServiceWithMethod(String methodName, Map<String, String> params, AECommonCallback callback) {
        params.toString();
        switch (methodName) {
            case "callNative":
                String type = params.get("type");
                String data = params.get("content");

                // A request missing either type or content is dropped with no callback.
                if (TextUtils.isEmpty(type) || TextUtils.isEmpty(data)) {
                    return;
                }
                switch (type) {
                    case "mediaCtrl":
                        try {
                            // A null action throws NullPointerException in the string switch, and
                            // a malformed JSON throws inside Gson; both are caught and logged
                            // below. An unknown action does nothing.
                            AEMediaBean bean = new Gson().fromJson(data, AEMediaBean.class);
                            switch (bean.getAction()) {
                                case "preload":
                                    preloadMedias(bean.getUrls(), bean.getIdentifier());
                                    break;
                                case "cancelPreload":
                                    cancelPreloadMedias(bean.getUrls());
                                    break;
                                case "play":
                                    playMedia(bean);
                                    break;
                                case "pause":
                                    pauseMedia(bean);
                                    break;
                                case "resume":
                                    resumeMedia(bean);
                                    break;
                                case "stop":
                                    stopMedia(bean);
                                    break;
                                case "rate":
                                    rateMedia(bean);
                                    break;
                                case "seek":
                                    seekMedia(bean);
                                    break;
                            }
                        } catch (Exception e) {
                            Vklogger.e("开始播放beanexception：" + e.toString());
                        }
                        break;
                    case "recordVideo":
                        JSONObject param;
                        try {
                            param = new JSONObject(data);
                            // optString returns "" for a missing key, and parseInt("") throws
                            // NumberFormatException, which is caught below. Both time limits are
                            // therefore required, and "60" becomes 60000 ms.
                            String maxTimeString = param.optString("max_time");
                            String minTimeString = param.optString("min_time");
                            String outFilePath = param.optString("filepath");

                            RecordOptions options = new RecordOptions();
                            // Without a filepath, outputFile keeps whatever RecordOptions sets by
                            // default.
                            if (!TextUtils.isEmpty(outFilePath)) {
                                options.outputFile = new File(outFilePath);
                            }

                            //录像有效时长限制
                            options.maxDuration = Integer.parseInt(maxTimeString) * 1000;
                            options.minDuration = Integer.parseInt(minTimeString) * 1000;

                            VideoRecorder.startRecord(ActivityHelper.topActivity(), options, new RecorderListener() {
                                @Override
                                public void onError(String error) {
                                    // Failure is reported as code "0" with the error text; success
                                    // below is code "1" with the file path, and the recorded
                                    // seconds go under the key "type".
                                    JSONObject object = new JSONObject();
                                    try {
                                        object.put("code", "0");
                                        object.put("msg", error);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    serviceCallback("AEMedia", "recordVideoCallback", object, new AENativeCallback() {
                                        @Override
                                        public void onInvoking(JSONObject data) {
                                            super.onInvoking(data);
                                        }
                                    });
                                }

                                @Override
                                public void onGetResult(int secs, String filePath) {
                                    JSONObject object = new JSONObject();
                                    try {
                                        object.put("code", "1");
                                        object.put("msg", "");
                                        object.put("filePath", filePath);
                                        object.put("type", secs);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    serviceCallback("AEMedia", "recordVideoCallback", object, new AENativeCallback() {
                                        @Override
                                        public void onInvoking(JSONObject data) {
                                            super.onInvoking(data);
                                        }
                                    });
                                }
                            });
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void innerServiceCallback(String methodName, Map<String, Object> params, AEInnerCallback callback) {
        // Both inner calls need a non-empty mid; without one they return silently.
        String mid = (String) params.get("mid");
        if (TextUtils.isEmpty(mid)) {
            return;
        }

        switch (methodName) {
            case "resetView":
                int type = 0;
                String bgColor = null;
                int mode = 0;
                // The casts run in order and the first failure skips the rest. A missing "data"
                // keeps type 0, so the method returns below. A missing window_fill_mode after a
                // valid "data" leaves mode 0 and bgColor null.
                try {
                    type = (int) params.get("data");
                    mode = (int) params.get("window_fill_mode");
                    bgColor = (String) params.get("bgColor");
                } catch (Exception e) {
                    Vklogger.e("窗口参数exce" + e.toString());
                }

                if (type != TYPE_NATIVE_PLAYER) {
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("mid", mid);
                // A new player only stores the mode and colour; playMedia applies them through
                // setConfig after it starts playing. When play arrived first, the player already
                // exists and is reconfigured here instead.
                if (mPlayMaps.get(mid) == null) {
                    AEMediaPlayer player = new AEMediaPlayer(ActivityHelper.topActivity(), bgColor, mode);
                    player.isClearScreenOn(false);
                    player.setKeepLastFrame(true);
                    mPlayMaps.put(mid, player);
                } else {
                    mPlayMaps.get(mid).setFillMode(mode);
                    mPlayMaps.get(mid).setBgColor(bgColor);
                    mPlayMaps.get(mid).setConfig();
                    HashMap<String, String> trackInfo = new HashMap<>();
                    trackInfo.put("msg", "先播放后创建窗口情况mediaService-inner_resetView mid：" + mid + " fillMode:" + mode + " bgColor:" + bgColor);
                    controller.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂日志", trackInfo);
                }
                // The player object itself is handed to createView as the view to place in the
                // window.
                map.put("data", mPlayMaps.get(mid));
                innerInvokeServiceWithMethod("createView", map, null);
                break;
            case "releaseView":
                // After this, a later play for the same mid builds a fresh player.
                if (mPlayMaps.get(mid) != null) {
                    mPlayMaps.get(mid).releaseVideos();
                    mPlayMaps.remove(mid);
                }
                break;
        }
    }

    @Override
    public Set<String> serviceNames() {
        return AEMediaUtils.getMethods();
    }

    @Override
    public Set<String> innerServiceNames() {
        return AEMediaUtils.getInnerMethods();
    }

    @Override
    public void serviceCallback(String tag, String method, Object data, AENativeCallback callback) {
        if (controller != null) {
            controller.serviceCallback(tag, method, data, callback);
        }
    }

    @Override
    public void release() {
        // The room is closing: its windows' players and their progress timer stop with it.
        mTimer.cancel();
        for (AEMediaPlayer player : mPlayMaps.values()) {
            player.releaseVideos();
        }
        mPlayMaps.clear();
    }


    private void preloadMedias(List<String> urls, String identifier) {
        // A null list is ignored; otherwise the list goes to the inner preloadfile service.
        if (urls == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("data", urls);
        innerInvokeServiceWithMethod("preloadfile", map, new AEInnerCallback());
    }

    private void cancelPreloadMedias(List<String> urls) {

    }

    //下面是播放
    private void playMedia(AEMediaBean data) {
        //传递统计数据使用
        if (sn == null) {
            // The serial is fetched only while sn is still null, so this happens once per service
            // unless the reply has no "sn".
            innerInvokeServiceWithMethod("getSn", new HashMap<String, Object>(), new AEInnerCallback() {
                @Override
                public void executeCallback(Map<String, String> params) {
                    super.executeCallback(params);
                    if (params != null) {
                        sn = params.get("sn");
                    }
                }
            });
        }

        if (data == null) {
            return;
        }
        // A non-empty local path replaces url, so the rest of the method treats it as the address
        // to play.
        if (data.getPath() != null && data.getPath().length() > 0) {
            data.setUrl(data.getPath());
            Vklogger.e(CONTENT_ID + "MediaPlayer-originUrls播放本地地址:" + data.getUrl());
        }

        //未播放之前都是取的原始链接，和返回给业务侧的链接
        String urlOrigin = data.getUrl();
        String playUrl = urlOrigin;
        // An address starting with "/" is played as a local file with no cache lookup. A null
        // address also skips the lookup and ends up as "" through checkUrl.
        if (urlOrigin != null && !urlOrigin.startsWith("/")) {//远程对象

            HashMap<String, String> trackInfoUrlStatus = new HashMap<>();
            trackInfoUrlStatus.put("msg", " MediaPlayer-" + CONTENT_ID + "originUrls:" + urlOrigin);
            trackInfoUrlStatus.put("result", "1");
            trackInfoUrlStatus.put("title", sn);
            trackInfoUrlStatus.put("type", CONTENT_ID + "originUrls");
            sensorData(trackInfoUrlStatus, CONTENT_ID);
            WarmUpUtils.ResultData resultData = WarmUpUtils.getInstance().selectFileStatus(urlOrigin, sn);
            Vklogger.e(CONTENT_ID + "MediaPlayer-originUrls:" + urlOrigin + resultData);
            String localUrl;
            // A cached copy is used only when the lookup returns exactly one entry, read under the
            // original URL.
            if (resultData.getLocalFile().size() == 1) {
                localUrl = resultData.getLocalFile().get(urlOrigin);
            } else {
                localUrl = null;
            }
            if (localUrl != null) {//如果有本地的使用本地的,播放本地地址
                //策略统计

                HashMap<String, String> trackInfo = new HashMap<>();
                trackInfo.put("msg", "MediaPlayer-" + CONTENT_ID + "localCacheHad:" + resultData.getLocalFile().toString());
                trackInfo.put("result", "" + resultData.getLocalFile().size());
                trackInfo.put("title", sn);
                trackInfo.put("type", CONTENT_ID + "localCacheHad");
                sensorData(trackInfo, CONTENT_ID);
                Vklogger.e(CONTENT_ID + "MediaPlayer-localCacheHad:" + localUrl);
                data.setUrl(localUrl);
                // Recording the pair lets statusCallback and progressCallback turn the local path
                // back into the original URL.
                netLocal.put(localUrl, urlOrigin);
                playUrl = localUrl;

            } else {//本地没有对应数据依然走本地网络
                Vklogger.e(CONTENT_ID + "MediaPlayer-originUrls播放网络地址:" + urlOrigin + resultData);
                HashMap<String, String> trackInfoDown = new HashMap<>();
                trackInfoDown.put("msg", "MediaPlayer-" + "WillDownload:" + urlOrigin);
                trackInfoDown.put("result", "1");
                trackInfoDown.put("title", sn);
                trackInfoDown.put("type", CONTENT_ID + "WillDownload");
                sensorData(trackInfoDown, CONTENT_ID);
            }
        }
        // A player created here is only stored; its window is attached when resetView later
        // arrives for this uid. An existing player gets createView sent again for its window.
        AEMediaPlayer player = mPlayMaps.get(data.getUid());

        if (player == null) {
            player = new AEMediaPlayer(ActivityHelper.topActivity(), null, SELF_ADAPTION);
            player.isClearScreenOn(false);
            player.setKeepLastFrame(true);
            mPlayMaps.put(data.getUid(), player);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("mid", data.getUid());
            map.put("data", player);
            innerInvokeServiceWithMethod("createView", map, new AEInnerCallback() {
                @Override
                public void executeCallback(Map<String, String> params) {
                    super.executeCallback(params);
                }
            });
        }
        //区分是否参与循环

        player.setKeepLastFrame(true);
        player.setLooping(data.getPlayMode() == 1);

        //返回的已经是本地或者网络地址,播放地址，是否缓存,标题
        //先创建播放器，再setUp，setConfig,
        player.setUp(checkUrl(playUrl), true, "");


        player.startPlayLogic();
        //播放之后设置填充模式和背景色
        player.setConfig();

        HashMap<String, String> trackInfoSetConfig = new HashMap<>();
        trackInfoSetConfig.put("msg", "playEvent-mediaService setConfig's mid：" + data.getUid() + " fillMode:" + player.getFillMode() + " bgColor:" + player.getBgColor());
        controller.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂日志", trackInfoSetConfig);
        // The status listener is installed after every play, so each play of this uid reports
        // through a listener bound to this player and id.
        setVideoListener(player, data.getUid());
    }

    private void pauseMedia(AEMediaBean data) {
        AEMediaPlayer player = mPlayMaps.get(data.getUid());

        if (player != null) {
            player.onVideoPause();
        }
    }

    private void resumeMedia(AEMediaBean data) {
        AEMediaPlayer player = mPlayMaps.get(data.getUid());
        if (player != null) {
            player.onVideoResume(true);
        }
    }

    private void stopMedia(AEMediaBean data) {
        AEMediaPlayer player = mPlayMaps.get(data.getUid());
        if (player != null) {
            player.releaseVideos();
            mPlayMaps.remove(data.getUid());
        }
    }

    private void rateMedia(AEMediaBean data) {
        float rate = data.getRate();
        // The rate is clamped to 0..2, so 3.5 plays at 2 and -1 becomes 0, which pauses instead of
        // setting a speed.
        if (rate < 0) {
            rate = 0;
        }
        if (rate > 2) {
            rate = 2;
        }

        AEMediaPlayer player = mPlayMaps.get(data.getUid());
        if (player != null) {
            if (rate == 0) {
                player.onVideoPause();
            } else {
                player.setSpeedPlaying(rate, false);
            }
        }
    }

    private void seekMedia(AEMediaBean data) {
        //TODO 精度丢失
        float pos = data.getTime() * 1000;
        // A target of 0 is sent as 1 ms.
        if (pos == 0) {
            pos = 1;
        }
        AEMediaPlayer player = mPlayMaps.get(data.getUid());

        if (player != null) {
            player.seekTo((long) pos);
        }
    }

    /**
     * Returns an empty string in place of null so setUp never receives a null URL.
     */
    public String checkUrl(String url) {
        if (url == null) {
            return "";
        } else {
            return url;
        }
    }

    /**
     * The task is cancelled but stays in mTaskMap until resetTimerTask replaces it for the same
     * mid.
     */
    private void cancelTask(String mid) {
        TimerTask task = mTaskMap.get(mid);
        if (task != null) {
            task.cancel();
        }
    }

    private void resetTimerTask(AEMediaPlayer player, final String mid) {
        // Cancelling first keeps a mid that enters PLAYING again, for example after resume, from
        // running two progress reporters.
        cancelTask(mid);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mHandler.post(() -> {
                    int state = player.getCurrentState();
                    if (state == GSYVideoView.CURRENT_STATE_PLAYING) {
                        // A position of 30000 ms and a duration of 120000 ms give 30.0 and 120.0
                        // seconds and a progress of 0.25. A duration of 0 or less sends progress
                        // 0.
                        double pos = player.getCurrentPositionWhenPlaying() / 1000.0;
                        double duration = player.getDuration() / 1000.0;
                        double progress = duration > 0 ? pos / duration : 0;
                        progressCallback(duration, mid, player.getUrl(), progress);
                    }

                });
            }
        };
        // The task runs at once and then every 1000 ms. In any state other than PLAYING, such as
        // paused, it keeps running but sends nothing; only completion and error cancel it.
        mTimer.schedule(task, 0, 1000);
        mTaskMap.put(mid, task);
    }

    //播放器的回调，播放器状态映射为回调给业务的状态
    private void setVideoListener(AEMediaPlayer player, final String mid) {
        player.setStatusListener(new OnStateListener() {
            // Holds the last status code sent by this listener.
            public int status = 0;

            @Override
            public void setState(int playState) {
                // The NORMAL state produces no callback at all.
                if (playState == GSYVideoView.CURRENT_STATE_NORMAL) {
                    return;
                }
                // Preparing and buffering map to 2, playing to 3, pause to 4, completion to 5 and
                // error to 6; every other state sends 0.
                switch (playState) {
                    case GSYVideoView.CURRENT_STATE_PREPAREING:
                    case GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START:
                        status = 2;
                        break;
                    case GSYVideoView.CURRENT_STATE_PLAYING:
                        status = 3;
                        resetTimerTask(player, mid);
                        break;
                    case GSYVideoView.CURRENT_STATE_PAUSE:
                        status = 4;
                        break;
                    case GSYVideoView.CURRENT_STATE_AUTO_COMPLETE:
                        status = 5;
                        cancelTask(mid);
                        break;
                    case GSYVideoView.CURRENT_STATE_ERROR:
                        status = 6;
                        cancelTask(mid);
                        break;
                    default:
                        status = 0;
                        break;
                }
                statusCallback(status, mid, player.getUrl());

            }
        });
    }

    private void statusCallback(int status, String mid, String local) {
        try {
            JSONObject object = new JSONObject();
            object.put("status", status);
            object.put("uid", mid);
            object.put("event", "mediaStatus");

            // The original URL is swapped in only when the mapped value contains "http"; otherwise
            // the player's own URL is reported.
            if (netLocal.get(local) != null && netLocal.get(local).contains("http")) {
                local = netLocal.get(local);
                Vklogger.e(CONTENT_ID + "MediaPlayer-之前可以查到缓存的情况-最终返回给业务网络地址:" + local);
            } else {
                Vklogger.e(CONTENT_ID + "MediaPlayer-originUrls最终返回给业务网络地址519:" + local);

            }
            object.put("url", local);
            serviceCallback("AEMedia", "mediaCtrlCallback", object, new AENativeCallback() {
                @Override
                public void onInvoking(JSONObject data) {
                    super.onInvoking(data);
                }
            });
        } catch (Exception ignored) {

        }
    }

    private void progressCallback(double duration, String mid, String local, double ratio) {
        try {
            JSONObject object = new JSONObject();
            object.put("duration", duration);
            object.put("uid", mid);
            object.put("event", "mediaProgress");

            Vklogger.e(CONTENT_ID + "MediaPlayer progress的情况， " + netLocal.toString() + "\n" + netLocal.get(local));
            //存在本地化的查找对应的网络进行回调
            if (netLocal.get(local) != null && netLocal.get(local).contains("http")) {
                local = netLocal.get(local);
                Vklogger.e(CONTENT_ID + "MediaPlayer-progress之前可以查到缓存的情况-最终返回给业务网络地址:" + netLocal.toString());
            } else {
                Vklogger.e(CONTENT_ID + "MediaPlayer-originUrls最终返回给业务网络地址547:" + local);
            }
            object.put("url", local);
            // A progress of 0 or below is sent as 0.
            object.put("progress", ratio <= 0 ? 0 : ratio);
            serviceCallback("AEMedia", "mediaCtrlCallback", object, new AENativeCallback() {
                @Override
                public void onInvoking(JSONObject data) {
                    super.onInvoking(data);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track events are dropped while no controller is bound, and any exception from the controller
     * is caught and printed.
     */
    public void sensorData(HashMap<String, String> param, String typeTag) {
        try {
            if (controller == null) {
                return;
            } else {
                controller.trackEvent("ENGINE_CLASSROOM_TAG:", typeTag, param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
