/*
 * Adapts a playback SDK player to the AbstractPlayer contract for an open-class replay screen. The
 * video and courseware views are created lazily and handed to the ViewListener. loadPlayer then
 * builds a PlaybackConfig, obtains a player and loads the room from the address stored by
 * loadConfig, so loadConfig must run before startPlayer. SDK events come back through
 * playbackCallback and the tracker, which update the loaded and initialized flags, send
 * statistics, switch view visibility and notify the listener. start, pause and seekTo delegate to
 * the player, and start and pause also run or stop a ten-second heartbeat timer.
 */
package cn.com.cyvonex.openplayback.player2;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cn.cyvonex.vkmessage.utils.RxTimerUtil;
import com.cn.cyvonex.vkmessage.utils.VKMessageToastBean;
import com.cn.cyvonex.vkmessage.utils.VKMessageUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.cyvonex.playbacksdk.controller.AbstractController;
import com.cyvonex.playbacksdk.interfaces.IPlaybackPlayer;
import cn.com.cyvonex.room.model.ErrorInfo;
import com.cyvonex.playbacksdk.model.MediaInfo;
import com.cyvonex.playbacksdk.model.PPTInfo;
import com.cyvonex.playbacksdk.outer.PlaybackSdk;
import com.cyvonex.playbacksdk.outer.config.PlaybackConfig;
import com.cyvonex.playbacksdk.outer.interfaces.IPlaybackCallback;
import com.cyvonex.playbacksdk.outer.interfaces.IVpsPlaybackCallback;
import com.cyvonex.playbacksdk.player.AppMode;
import com.cyvonex.playbacksdk.player.ClassMode;
import com.cyvonex.playbacksdk.player.Role;
import com.cyvonex.playbacksdk.track.IPlaybackTracker;
import com.cyvonex.playbacksdk.track.TrackInfo;
import com.cyvonex.playbacksdk.weidget.VKCourseView;
import com.cyvonex.playbacksdk.weidget.VKVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.com.cyvonex.openplayback.model.PlaybackItem;
import cn.com.cyvonex.openplayback.model.PlaybackItem.Role2;
import cn.com.cyvonex.openplayback.player.AbstractPlayer;
import cn.com.cyvonex.openplayback.player.ViewListener;
import cn.com.cyvonex.openplayback.stats.PlaybackStats;
import cn.com.cyvonex.openplayback.utils.ChatTextUtils;
import cn.com.cyvonex.openplayback.utils.LogUtil;
import cn.com.cyvonex.openplayback.utils.PptTimeUtils;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayer2 extends AbstractPlayer implements RxTimerUtil.IRxNext {

    /**
     * Cleared by release; startTimer casts it to RxAppCompatActivity, so the activity passed in
     * must be one for the timer to work.
     */
    private Activity activity;
    private VKCourseView courseView;
    private VKVideoView videoView;
    /**
     * Null until loadPlayer runs and again after release, which is why every query and control
     * method checks it and falls back to false, 0 or doing nothing.
     */
    private IPlaybackPlayer player;
    /**
     * Read from the config map in loadConfig and passed to loadRoom; if loadConfig has not run,
     * the room is loaded with null.
     */
    private String vpsUrl;
    private ViewListener listener;
    private long pausedAt;
    /**
     * Set false at event 102 and true at event 103; the tracker reads it so overall load success
     * is reported only once both video and courseware have loaded.
     */
    private boolean loaded;
    private RxTimerUtil timer;
    /**
     * Set true only by the tracker when the courseware result message is "succ"; exposed through
     * isInitialized.
     */
    private boolean initialized;
    /**
     * Stamped at event 100 and subtracted at event 101 to measure the gap reported as buffer end.
     */
    private long lastTimestamp;
    private boolean ready;
    /**
     * Once true, both view getters return null and loadPlayer returns at once, so no views are
     * rebuilt after release.
     */
    private boolean released = false;

    public VideoPlayer2(Activity activity, ViewListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.released = false;
        // The video view is built eagerly, so the listener receives it during construction, before
        // any playback starts.
        initVideoView();
    }

    /**
     * Returns null after release, otherwise creates the view on first use; callers null-check the
     * result for that reason.
     */
    private VKVideoView getVideoView() {
        if (released) {
            return null;
        }
        initVideoView();
        return videoView;
    }

    private void initVideoView() {
        // This guard makes sure only one video view is created and setTeacherView is called once
        // per instance.
        if (videoView != null) return;
        videoView = new VKVideoView(activity);
        videoView.role = Role.TEACHER;
        if (listener != null) {
            listener.setTeacherView(videoView);
        }
        // Starts hidden; start() and event 103 make it visible.
        videoView.setVisibility(View.INVISIBLE);
    }

    private VKCourseView getCourseView() {
        if (released) {
            return null;
        }
        initCourseView();
        return courseView;
    }

    private void initCourseView() {
        // Unlike the video view, this is first created when loadPlayer or an event handler asks
        // for it.
        if (courseView != null) return;
        courseView = new VKCourseView(activity);
        if (listener != null) {
            listener.setCourseWareView(courseView);
        }
    }

    private void notifyPlayStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    private void notifyPlayEnd() {
        if (listener != null) {
            listener.onEnd();
        }
    }

    private void loadPlayer() {
        if (released) {
            return;
        }
        // The old player is released before a new one is built, so calling startPlayer again does
        // not leave two players loading.
        if (player != null) {
            player.release();
            player = null;
        }
        notifyPlayStart();
        List<VKVideoView> vkVideoViews = new ArrayList<>();
        vkVideoViews.add(getVideoView());

        PlaybackConfig config = new PlaybackConfig();
        config.classMode = ClassMode.OPEN_CLASS;
        // The SDK config takes a media controller; this one wraps a throwaway TextView and its
        // callbacks do nothing.
        config.mediaController = new AbstractController(new TextView(activity)) {
            @Override
            public void onProgress() {

            }

            @Override
            public void initView(View view) {

            }
        };
        config.videoViews = vkVideoViews;
        config.playbackCallback = playbackCallback;
        config.courseView = getCourseView();
        config.tracker = createTracker();
        config.appMode = AppMode.STUDENT;
        // The player is fully configured before loadRoom, because the callback, tracker and views
        // must be in place when room events start arriving.
        player = PlaybackSdk.getPlaybackPlayer(config);
        player.loadRoom(vpsUrl);
        resume();
    }

    /**
     * Only tracker events with code 105 and non-null data are handled. A "succ" message marks the
     * courseware initialized and reports overall success if loaded is already true; any other
     * message is reported as a courseware failure prefixed with "course".
     */
    private IPlaybackTracker createTracker(){
        return new IPlaybackTracker() {
            @Override
            public void track(TrackInfo trackInfo) {
                if (trackInfo!=null&&trackInfo.data!=null) {
                    int action = trackInfo.event;
                    Map<String, Object> data = trackInfo.data;
                    if (action==105) {
                        String msg = (String) data.get("msg");
                        // The casts expect String values for event_id, msg and url and a Long for
                        // duration; other value types throw ClassCastException, while missing keys
                        // print as "null".
                        PlaybackStats.trackCourseInfo((String) data.get("event_id") + ": " + msg + " " + (String) data.get("url") + "--" + (Long) data.get("duration"));
                        if ("succ".equals(msg)) {
                            PlaybackStats.trackLoadPptSuccess();
                            initialized = true;
                            if (loaded) {
                                PlaybackStats.trackLoadSuccess();
                            }
                        } else {
                            PlaybackStats.trackPptLoadFail(msg);
                            PlaybackStats.trackLoadFail("course" + msg);
                        }

                    }
                }
            }
        };
    }

    /**
     * As an instance field initializer, this is assigned before the constructor body runs, so
     * loadPlayer always finds it set.
     */
    private IPlaybackCallback playbackCallback = new IVpsPlaybackCallback() {

        @Override
        public void onVpsRequestStart(String url) {

        }

        @Override
        public void onVpsRequestSucc(int code, String url) {
            // A successful room request starts both the video and the PPT load statistics, whose
            // outcomes come later from event 103 and the tracker.
            PlaybackStats.trackLoadVideo();
            PlaybackStats.trackLoadPpt();
        }

        @Override
        public void onVideoLocationChange(String location) {

        }

        @Override
        public void onPlaybackTypeChange(String type) {

        }

        @Override
        public void onVideoPrepare(IMediaPlayer mp, String name) {

        }

        @Override
        public void onVideoError(IMediaPlayer mp, String name, int what, int extra) {

        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            if (errorInfo == null) return;
            // Codes -3 and -4 reset the listener and hide the courseware; every other code goes to
            // notifyError with the code passed as both arguments.
            switch (errorInfo.code) {
                case -3:
                case -4:
                    if (listener != null) {
                        listener.onReset();
                    }
                    // This call may create the course view lazily here; it returns null after
                    // release.
                    if (getCourseView() != null) {
                        getCourseView().setVisibility(View.GONE);
                    }
                    break;
                default:
                    notifyError(errorInfo.code,errorInfo.code);
                    break;
            }
        }

        @Override
        public void onVpsRequestError(int code, String url, String msg) {
            PlaybackStats.trackLoadFail("vpsreq_error"+msg);
        }

        @Override
        public void onPPTVideoPlay() {

        }

        @Override
        public void onPPTVideoWait() {

        }

        @Override
        public void onEventInfo(int action) {
            LogUtil.log("onEventInfo",action+"");
            // Event codes 100 to 107 drive listener notifications and view visibility; any other
            // code is only logged.
            switch (action) {
                case 100:
                    lastTimestamp =  System.currentTimeMillis();
                    notifyPlayStart();
                    break;
                case 101:
                    // For example, event 100 at 1000 ms and event 101 at 1350 ms give 350 ms,
                    // which is above 200, so "350" is reported; a 150 ms gap is not reported.
                    long timeCost = System.currentTimeMillis() - lastTimestamp;
                    if (timeCost>200) {
                        PlaybackStats.trackBufferEnd(timeCost+"");
                    }
                    notifyPlayEnd();
                    ready = false;
                    break;
                case 102:
                    loaded = false;
                    pausedAt = System.currentTimeMillis();
                    notifyPlayStart();
                    break;
                case 103:
                    // Setting loaded here lets a later "succ" from the tracker report overall load
                    // success.
                    loaded = true;
                    notifyPlayEnd();
                    prepare();
                    if (loaded) {
                    }
                    if (getVideoView()!=null) {
                        getVideoView().setVisibility(View.VISIBLE);
                    }
                    break;
                case 104:
                    notifyPlayStart();
                    break;
                case 105:
                    // The event code itself is forwarded as both error arguments.
                    notifyError(action,action);
                    break;
                case 106:
                    notifyReady();
                    // The view is made visible by start() through notifyStart() and then hidden
                    // right after, so it ends up invisible.
                    notifyStart();
                    if (getVideoView()!=null) {
                        getVideoView().setVisibility(View.INVISIBLE);
                    }
                    break;
                case 107:
                    if (listener!=null) {
                        // Event 107 shows the courseware again, undoing the hiding done for error
                        // codes -3 and -4.
                        listener.onDestroy();
                    }
                    if (getCourseView()!=null) {
                        getCourseView().setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

        @Override
        public void onPlayProgress(int time) {
            seekPosition(time);
        }

        @Override
        public void onChatsCallback(List<MediaInfo.ChatsBean> chats) {
            // chats must be non-null, since size() is called before the loop.
            LogUtil.log("onChatsCallback",chats.size()+"");
            List<PlaybackItem> list = new ArrayList<>();
            // Null beans, messages flagged by containsMobileAppWarning and roles outside the three
            // Role2 names are skipped; the kept messages are truncated and sent as one list.
            for (MediaInfo.ChatsBean bean : chats) {
                if (bean == null) {
                    continue;
                }

                if (ChatTextUtils.containsMobileAppWarning(bean.message)){
                    continue;
                }

                PlaybackItem item =new PlaybackItem();
                // Roles are matched exactly against the enum names, so "TEACHER" is kept but
                // "teacher" is dropped.
                if (Role2.TEACHER.name().equals(bean.role)) {
                    item.role = Role2.TEACHER;
                } else if (Role2.STUDENT.name().equals(bean.role)) {
                    item.role = Role2.STUDENT;
                } else if (Role2.ASSISTANT.name().equals(bean.role)) {
                    item.role = Role2.ASSISTANT;
                } else {
                    continue;
                }
                item.timestamp = bean.timestamp;
                item.title = ChatTextUtils.truncateLongText(bean.message);
                list.add(item);
            }
            notifyItemList(list);
        }

        @Override
        public void onMicInfoCallback(List<MediaInfo.MicInfoBean> micInfos) {

        }
    };

    @Override
    public boolean isPlaying() {
        return player!=null&&player.isPlaying();
    }

    @Override
    public int getDuration() {
        return player!=null?player.getDuration():0;
    }

    @Override
    public int getCurrentPosition() {
        return player!=null?player.getCurrentPosition():0;
    }

    @Override
    public int getBufferPercentage() {
        if (player!=null) {
            return player.getBufferPercentage();
        }
        return 0;
    }

    /**
     * The heartbeat timer started in startTimer calls this back each interval to send a heartbeat.
     */
    @Override
    public void doNext() {
        PlaybackStats.sendHeartbeat();
    }

    @Override
    public boolean canPause() {
        return player!=null&&player.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return player!=null&&player.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return player!=null&&player.canSeekForward();
    }

    public void retry() {
        if (player !=null) {
            player.retryCourse();
        }
    }

    public void startPlayer() {
        loadPlayer();
    }

    public void startTimer() {
        // The previous timer is cancelled first, so repeated start() calls do not leave several
        // heartbeats running.
        if (timer!=null) {
            timer.cancel();
        }
        timer = new RxTimerUtil((RxAppCompatActivity)activity);
        // 10*1000 ms gives one heartbeat every ten seconds.
        timer.interval(10*1000,this);
    }

    public void stopTimer() {
        if (timer!=null) {
            timer.cancel();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void pause() {
        // The position is sent to statistics before pausing so it records where playback stopped;
        // the heartbeat then stops until the next start().
        if (player !=null) {
            PlaybackStats.trackPause();
            PlaybackStats.sendPauseProgress(player.getCurrentPosition()+"");
            player.pause();
            notifyPause();
            stopTimer();
        }
    }



    /**seekTo
     * 主要是拖动进度条之前的逻辑判断
     * 是否允许拖动进度条 主要判断当前是否处于问答题中，如果处于问答题中不能拖动
     * 否则根据pptInfo调整要跳转的位置
     * @param pos 想要跳转的位置
     */
    @Override
    public void seekTo(int pos){
        if (null != player) {
            List<PPTInfo> pptInfo = player.getPPTInfo();
            LogUtil.log("start---" + getCurrentPosition());
            LogUtil.log("seekto---" + pos);
            //处于答题时间，则不允许拖动进度条
            if (pptInfo != null && pptInfo.size() > 0) {
                // A refused drag returns here, so no seek and no drag statistics are sent.
                if (PptTimeUtils.containsTime(pptInfo, getCurrentPosition())) {
                    VKMessageToastBean vkMessageToastBean = new VKMessageToastBean();
                    vkMessageToastBean.setMsg("正在答题中，不允许拖动哦");
                    vkMessageToastBean.setDelay(2000);
                    vkMessageToastBean.setBgType(302);
                    VKMessageUtils.showToast(activity, vkMessageToastBean);
                    return;
                }else {
                    pos = PptTimeUtils.clampToPptStart(pptInfo, pos);
                }
            }

            // Statistics are sent only for a seek that actually reaches the player.
            PlaybackStats.trackDrag();
            PlaybackStats.sendPullVideo();
            player.seekTo(pos);

        }
    }

    @Override
    public void start() {
        // Does nothing before loadPlayer has created a player or after release.
        if (player !=null) {
            PlaybackStats.trackPlay();
            PlaybackStats.sendPlayEvent();
            player.start();
            if (getVideoView()!=null) {
                getVideoView().setVisibility(View.VISIBLE);
            }
            resume();
            // The heartbeat runs only between start() and pause().
            startTimer();
        }
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    public void release() {
        // released is set first so the view getters and loadPlayer stop at once. The activity and
        // listener are then cleared so the player holds no references to the screen.
        released = true;
        activity = null;
        if (player !=null) {
            player.release();
        }
        player = null;
        listener = null;
    }


    public void dispose() {

    }


    public void loadConfig(Map<String, String> config) {
        // Only the "vpsUrl" key is read; if it is missing, vpsUrl becomes null and startPlayer
        // loads the room with null.
        vpsUrl = config.get("vpsUrl");
        complete();
    }
}
