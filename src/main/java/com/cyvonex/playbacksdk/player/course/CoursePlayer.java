/*
 * Keeps a course web page in step with video playback. setMediaInfo builds the course url from the
 * media info, app mode and class mode, then loads it. The page answers through EventBus events
 * such as sdkReady, pptLoading, pptReady and sdkError, and these move mCurrentState between idle,
 * preparing, prepared and error. playCourse, seekTo and pause pass the position to the page as JS
 * calls, but only once the state is prepared; a seek asked for earlier is kept in seekPos and sent
 * again on pptReady. The constructor registers the instance on the default EventBus, and release
 * unregisters it.
 */
package com.cyvonex.playbacksdk.player.course;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennoria.sdk.agent.engine.external.GsonInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.webview.NativeCallback;
import com.cyvonex.playbacksdk.eventbus.JSCallBackModule;
import com.cyvonex.playbacksdk.eventbus.JSHeadSetModule;
import com.cyvonex.playbacksdk.eventbus.JSPPTResponseModule;
import com.cyvonex.playbacksdk.eventbus.JSPPTTypeSetModule;
import com.cyvonex.playbacksdk.model.MediaInfo;
import com.cyvonex.playbacksdk.model.PPTInfo;
import com.cyvonex.playbacksdk.outer.interfaces.IPlaybackCallback;
import com.cyvonex.playbacksdk.player.AppMode;
import com.cyvonex.playbacksdk.player.ClassMode;
import com.cyvonex.playbacksdk.player.Role;
import com.cyvonex.playbacksdk.player.media.BaseMediaPlayer;
import com.cyvonex.playbacksdk.track.TrackInfo;
import com.cyvonex.playbacksdk.track.TrackManager;
import com.cyvonex.playbacksdk.utils.L;
import com.cyvonex.playbacksdk.utils.TimeUtil;
import com.cyvonex.playbacksdk.weidget.VKCourseView;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import unnamed.CallbackResult;

/**
 * Plays no media stream of its own, so most BaseMediaPlayer methods here return fixed values, and
 * the position is only what was last sent to the page.
 */
@Instrumented
public class CoursePlayer extends BaseMediaPlayer {

    static private final String CB_PPT_LOADING = "replay/pptLoading";
    static private final String CB_PPT_READY = "replay/pptReady";
    static private final String CB_VIDEO_LOCATION = "replay/headSet";
    static private final String CB_PPT_TYPESET = "replay/pptTypeSet";
    static private final String CB_SDK_READY = "replay/sdkReady";
    static private final String CB_SDK_ERROR = "replay/sdkError";
    static private final String CB_PPT_VIDEOPLAY = "replay/pptVideoCanplay";
    static private final String CB_PPT_VIDEOWAITING = "replay/pptVideoWaiting";
    static private final String CB_AUDIO_STOP = "replay/audioStop";
    static private final String CB_AUDIO_PLAY = "replay/audioPlay";
    static private final String CB_PPT_VIDEOERROR = "replay/pptVideoCanplayError";
    static private final String CB_PPT_VIDEOTIMEOUT = "replay/pptVideoCanplayTimeout";
    static private final String CB_PPT_INFO = "replay/responsePptInfo";
    static private final String tag = CoursePlayer.class.getSimpleName();
    private ICourseListener courseListener;
    static private final String JS_MODULE = "replay";
    static private final String JS_METHOD_UPDATE = "replay/update";
    static private final String JS_METHOD_SEEK = "replay/seek";
    static private final String JS_METHOD_PAUSE = "replay/pause";
    static private final String JS_METHOD_REQUESTPPTINFO = "replay/requestPptInfo";
    private VKCourseView courseView;
    /**
     * Last position in milliseconds sent to the page by update or seek; playCourse measures the
     * jump against it.
     */
    private int currentPosition;
    private MediaInfo mediaInfo;
    /**
     * Pending seek in milliseconds, kept while the page is not ready; 0 means none, because
     * jsPPTReady replays it only when it is above 0.
     */
    private int seekPos;
    /**
     * Holds one of the STATE_ constants; it starts at 0 (idle) until setMediaInfo or a page event
     * changes it.
     */
    private int mCurrentState;
    static private final int STATE_ERROR = -1;
    static private final int STATE_IDLE = 0;
    static private final int STATE_PREPARING = 1;
    static private final int STATE_PREPARED = 2;
    private IPlaybackCallback callback;
    private String courseUrl;
    /**
     * Set by pptVideoWaiting and cleared after one play notification, so each wait leads to at
     * most one onPPTVideoPlay.
     */
    private boolean pptVideoWait;
    /**
     * Stays null until the page answers the voteInterval request; once it is set, getPPTInfo
     * returns without sending again.
     */
    private List<PPTInfo> pptInfoList = null;
    private long courseUrlLoadStartTime;
    private AppMode mAppMode;
    private ClassMode mClassMode;
    /**
     * Counts PPT info attempts; jsPPTReady resets it to 1 for each new ready page.
     */
    private int pptInfoRetryCount;

    private static String getManufacturer(){
        return Build.MANUFACTURER;
    }

    /**
     * Returns true when the lowercased manufacturer contains "huawei"; a null or empty
     * manufacturer gives false before toLowerCase is reached.
     */
    private boolean isHuaweiDevice()
    {
        if (TextUtils.isEmpty(getManufacturer())) {
            return false;
        }
        String manufacturer = getManufacturer().toLowerCase();
        return manufacturer.indexOf("huawei") >= 0;
    }

    /**
     * Both view callbacks are set before any url is loaded, so no page event can come in first;
     * the isRegistered check stops a second EventBus registration of the same instance.
     */
    public CoursePlayer(VKCourseView courseView, ClassMode classMode, AppMode appMode,ICourseListener listener) {
        this.role = Role.COURSE;
        this.courseView = courseView;
        this.courseListener = listener;
        this.courseView.setLoadCallback(getLoadUrlCallback());
        this.courseView.setPPTCallBack(getPPTCallback());
        this.mClassMode = classMode;
        this.mAppMode = appMode;

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * mCurrentState has only four values, so this is true only when the state is PREPARED and
     * media info has been set.
     */
    private boolean isInPlaybackState() {
        return (mediaInfo != null &&
                mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE &&
                mCurrentState != STATE_PREPARING);
    }

    /**
     * All three outcomes are tracked as event 105 with event_id load_container, and the duration
     * is timed from onPageStarted; timeout sends error -4 to the listener and success sends
     * onCourseShown.
     */
    private VKCourseView.WebLoadCallback getLoadUrlCallback() {
        return new VKCourseView.WebLoadCallback() {

            @Override
            public void onPageStarted() {
                courseUrlLoadStartTime = System.currentTimeMillis();
            }

            @Override
            public void onPageTimeOut() {
                courseListener.onCourseError(-4);
                long cost_time = System.currentTimeMillis() - courseUrlLoadStartTime;
                TrackInfo trackInfo = TrackInfo.create(105);
                trackInfo.put("event_id", "load_container");
                trackInfo.put("msg", "-4课件获取超时");
                trackInfo.put("url", courseUrl);
                trackInfo.put("duration", cost_time);
                TrackManager.track(trackInfo);
            }

            @Override
            public void onPageFinished() {
                courseListener.onCourseShown();
                long cost_time = System.currentTimeMillis() - courseUrlLoadStartTime;
                TrackInfo trackInfo = TrackInfo.create(105);
                trackInfo.put("event_id", "load_container");
                trackInfo.put("msg", "succ");
                trackInfo.put("url", courseUrl);
                trackInfo.put("duration", cost_time);
                TrackManager.track(trackInfo);
            }

            // Every error is tracked, but on Huawei devices codes -1 and -11 do not reach the
            // listener: errCode -11 there is tracked only, while errCode -2 on any device also
            // sends -3. It always returns true.
            @Override
            public boolean onReceivedError(int errCode, String description) {
                boolean huaweiDevice = isHuaweiDevice();
                new StringBuilder().append("huaweiDevice:").append(huaweiDevice);
                if(huaweiDevice)
                {
                    // 华为设备忽略 -1 与 -11 错误
                    if (errCode != -1 && errCode != -11) {
                        courseListener.onCourseError(-3);
                    }
                }else{
                    courseListener.onCourseError(-3);
                }

                long cost_time = System.currentTimeMillis() - courseUrlLoadStartTime;
                TrackInfo trackInfo = TrackInfo.create(105);
                trackInfo.put("event_id", "load_container");
                trackInfo.put("msg", "-3课件播放出错 " + description);
                trackInfo.put("url", courseUrl);
                trackInfo.put("duration", cost_time);
                TrackManager.track(trackInfo);
                return true;
            }
        };
    }

    private VKCourseView.WebPPTCallback getPPTCallback() {

        return new VKCourseView.WebPPTCallback() {

            // Returns false only for a student in an open class; every other mode pair returns
            // true.
            @Override
            public boolean checkInterceptTouchEvent() {
                if(mClassMode == ClassMode.OPEN_CLASS && mAppMode == AppMode.STUDENT) {
                    return false;
                }
                return true;
            }

            // The count goes up before the check. Starting from 1 after pptReady, retries that
            // raise it to 2 through 5 call getPPTInfo and the sixth stops, so there are at most
            // four retries.
            @Override
            public void onGetPPTInfoRetry() {
                pptInfoRetryCount++;
                if(pptInfoRetryCount > 5)
                {
                   return;
                }
                getPPTInfo();
            }
        };
    }

    /**
     * The error state makes isInPlaybackState false, so later seeks are stored and updates are
     * dropped.
     */
    private void jsError() {
        mCurrentState = STATE_ERROR;
        if (courseListener != null) {
            courseListener.onCourseError(-3);
        }
    }

    private void jsPPTLoading() {
        mCurrentState = STATE_PREPARING;
        if (courseListener != null) {
            courseListener.onCourseLoading(this);
        }
    }

    private void jsPPTReady() {
        mCurrentState = STATE_PREPARED;
        // A seek requested before the page was ready is replayed here, before the listener is
        // told the course is ready and the PPT info is requested.
        if (seekPos > 0) {
            seekTo(seekPos);
        }
        if (courseListener != null) {
            courseListener.onCourseReady(this);
            // Only open classes fetch PPT info, and only when a listener is set, because this
            // branch sits inside the null check.
            if (mClassMode == ClassMode.OPEN_CLASS) {
                pptInfoRetryCount = 1;
                getPPTInfo();
            }

        }
    }

    /**
     * Answers the page's sdkReady with the teacher media's start and end times. If several entries
     * have the TEACHER role, the last one wins, because each put overwrites the keys. When
     * mediaInfo or its media list is null, the page gets no reply at all. The tracked duration is
     * timed from page start, so it includes the page load.
     */
    private void jsReady(JSCallback callback) {
        long cost_time = System.currentTimeMillis() - courseUrlLoadStartTime;
        TrackInfo trackInfo = TrackInfo.create(105);
        trackInfo.put("event_id", "load_course");
        trackInfo.put("msg", "succ");
        trackInfo.put("url", courseUrl);
        trackInfo.put("duration", cost_time);
        TrackManager.track(trackInfo);
        JSONObject param = new JSONObject();
        JSONObject media = new JSONObject();
        if (mediaInfo != null && mediaInfo.media != null) {
            for (int i = 0; i < mediaInfo.media.size(); i++) {
                if ("TEACHER".equals(mediaInfo.media.get(i).role)) {
                    try {
                        media.put("startTime",mediaInfo.media.get(i).startTime);
                        media.put("endTime",mediaInfo.media.get(i).endTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                param.put("media", media);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Code 200 with a media object that is empty when no TEACHER entry exists.
            callback.invoke(new CallbackResult(200, param));
        }
    }

    // 调用课件页面中的JS方法
    public void callJsMethod(String module, String method, JSONObject param) {
        L.d("callJs-----module: " + module + "--method:" + method + " params:" + param);
        // method is the page path already ("replay/update"), so it is invoked as that path
        courseView.invokeJsMethod(method, param, new NativeCallback() {
            @Override
            public void onInvoking(JSONObject data) {
                L.d("onCallBackFormJs-----" + (!(data instanceof JSONObject) ? data.toString()
                        : JSONObjectInstrumentation.toString(data)));
            }
        });
    }

    @Override
    public boolean bufferEnd(IMediaPlayer player) {
        return false;
    }

    @Override
    public void bufferStart(IMediaPlayer player) {

    }

    @Override
    public boolean canPause() {
        return false;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public void checkPlayer() {

    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    /**
     * Sends the voteInterval request and then asks the view to wait for the answer;
     * jsCallBackPPTInfo stops that wait when the data arrives.
     */
    public void getPPTInfo() {
        if(pptInfoList!=null){
            return;
        }
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("requestParam", "voteInterval");
        JSONObject data = new JSONObject(param);
        L.d("CoursePlayer--getpptinfo:", "voteInterval");
        callJsMethod(JS_MODULE, JS_METHOD_REQUESTPPTINFO, data);
        courseView.waitGetPPTInfo();
    }

    /**
     * Runs on the main thread. Call names from the page that are not listed here are ignored.
     * Error and timeout are handled like canplay, so a waiting player is told to play again even
     * when the PPT video fails.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jsCallBack(JSCallBackModule data) {
        L.d("eventbus-----jsCallBack:" + data.getJsCallName());
        JSCallback callback = data.getJsCallback();
        String jsCallName = data.getJsCallName();
        switch (jsCallName) {
            case "sdkReady":
                jsReady(callback);
                break;
            case "pptLoading":
                jsPPTLoading();
                break;
            case "pptReady":
                jsPPTReady();
                break;
            case "pptVideoCanplayError":
            case "pptVideoCanplayTimeout":
            case "pptVideoCanplay":
                if (this.callback != null && pptVideoWait) {
                    this.callback.onPPTVideoPlay();
                    pptVideoWait = false;
                }
                break;
            case "pptVideoWaiting":
                pptVideoWait = true;
                if (this.callback != null) {
                    this.callback.onPPTVideoWait();
                }
                break;
            case "sdkError":
                jsError();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jsCallBackHeadSet(JSHeadSetModule data) {
        L.d("eventbus-----jsCallBackHeadSet:" + data.getData());
        String location = data.getData();

        if (this.callback != null) {
            this.callback.onVideoLocationChange(location);
        }
    }

    /**
     * Only a voteInterval answer with non-empty data is used. The data arrives URL-encoded and is
     * decoded before Gson parses it as a list of PPTInfo. Storing the list stops further requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jsCallBackPPTInfo(JSPPTResponseModule data) {
        L.d("eventbus-----jsCallBackPPTInfo:");
        String param = data.getResponseParam();
        String result = data.getResponseData();
        if (param.equals("voteInterval") && !TextUtils.isEmpty(result)) {
        courseView.stopWaitPPTInfo();
        result = URLDecoder.decode(result);
        Gson gson = new Gson();
        Type type = new TypeToken<List<PPTInfo>>() {
        }.getType();
        pptInfoList = GsonInstrumentation.fromJson(gson, result, type);
        L.e(tag, result);
        this.courseListener.onCourseDataInfo(pptInfoList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jsCallBackPPTTypeSet(JSPPTTypeSetModule data) {
        L.d("eventbus-----jsCallBackHeadSet:" + data.getType());
        String type = data.getType();
        if (this.callback != null) {
            this.callback.onPlaybackTypeChange(type);
        }
    }

    /**
     * Sends the last known position with the pause call and leaves the state unchanged.
     */
    @Override
    public void pause() throws IllegalStateException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("time", currentPosition);
        JSONObject data = new JSONObject(param);
        callJsMethod(JS_MODULE, JS_METHOD_PAUSE, data);
        L.d("CoursePlayer--pause: ");
    }

    /**
     * Jumps of more than 2 seconds become seeks. From 10000 ms, progress 13000 differs by 3000 and
     * seeks, while 11000 differs by 1000 and sends an update. When the page is not prepared, the
     * progress is dropped rather than saved.
     */
    public void playCourse(int progress) {
        if (isInPlaybackState()) {
            int dif = Math.abs(progress - currentPosition);
            if (dif > 2000) {
                seekTo(progress);
            } else {
                currentPosition = progress;
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("time", progress);
                JSONObject data = new JSONObject(param);
                L.d("CoursePlayer--update:", progress);
                callJsMethod(JS_MODULE, JS_METHOD_UPDATE, data);
            }
        }
    }

    /**
     * Unregisters first, so no page event reaches this player while the view is being released.
     */
    @Override
    public void release() {
        EventBus.getDefault().unregister(this);
        courseView.release();
    }

    /**
     * Reloads the page from the stored media info; before any media info is set, setMediaInfo
     * returns at once and nothing happens.
     */
    @Override
    public void retry() {
        setMediaInfo(mediaInfo);
    }

    /**
     * When the page is not ready, a later call overwrites the stored position, so only the last
     * seek is replayed. A stored 0 is never replayed.
     */
    @Override
    public void seekTo(int progressMs) {
        if (isInPlaybackState()) {
            L.d("CoursePlayer--seek: " + progressMs);
            currentPosition = progressMs;
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("time", progressMs);
            JSONObject data = new JSONObject(param);
            callJsMethod(JS_MODULE, JS_METHOD_SEEK, data);
            // The pending seek is cleared, so the next pptReady does not replay it.
            seekPos = 0;
        } else {
            L.d("CoursePlayer--seekTo---going--->" + TimeUtil.stringForTime(progressMs));
            seekPos = progressMs;
        }
    }

    public void setCallBack(IPlaybackCallback callback) {
        this.callback = callback;
    }

    /**
     * Sets the state to preparing before the load, so updates and seeks wait until pptReady. The
     * version name stays empty when the package lookup fails. The role is 6 for parents and 2
     * otherwise. The parameters are joined with "&", so courseUrl needs a query part already: a
     * parent in an open class gets role=6 and viewModel=1vn appended after from=pandroid.
     */
    public void setMediaInfo(MediaInfo mediaInfo) {
        if (mediaInfo == null) {
            return;
        }
        Context context = this.courseView.getContext();
        this.mediaInfo = mediaInfo;
        mCurrentState = STATE_PREPARING;

        String versionName="";
        try {
            PackageManager pm=context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        int role = 2;
        if(mAppMode == AppMode.STUDENT)
        {
            role = 2;
        }else if(mAppMode == AppMode.PARENT){
        // 家长角色ID为6
            role = 6;
        }
        String viewModel = "1v1";
        if(mClassMode == ClassMode.OPEN_CLASS){
            viewModel = "1vn";
        }
        courseUrl = mediaInfo.courseUrl + "&from=pandroid"+"&role="+ role +"&appversion="+ versionName +"&viewModel="+viewModel;

        L.d("courseUrl: " + courseUrl);
        this.courseView.loadWebUrl(courseUrl);
        // Called right after loadWebUrl, so the view waits from this load on for the page's
        // callback.
        this.courseView.waitForCallback();
    }

    @Override
    public void setUrl(String url) {

    }

    @Override
    public void start() {

    }

    /**
     * Replaces the playback host with its stage host and leaves the path and query as they were.
     */
    private String replayTestUrl(String url) {
        return url.replace("https://playback.example", "https://stage-playback.example");
    }
}
