/*
 * Adapts the playback SDK's player to the app's abstract playback player for a classroom replay
 * with a teacher video, a student video and a courseware (PPT) view. The constructor builds the
 * two video views and hands them to the IPlaybackView. run stores the room URL. initAndStartPlay
 * or startPlay then builds a PlaybackConfig from those views, the callback and a tracker, gets a
 * player from PlaybackSdk and loads the room. The SDK reports back through mCallback, whose event
 * codes drive the prepare flags, the loading overlay, analytics, resume-seeking and the notify*
 * listener calls. After release, startPlay does nothing and the view getters return null, so late
 * callbacks skip their UI work.
 */
package com.cyvonex.app.playback.presenter.vk;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.cyvonex.app.playback.db.RecordDBControl;
import com.cyvonex.app.playback.helper.PlaybackAnalysisHelper;
import com.cyvonex.app.playback.iinterface.AbstractPlaybackPlayer;
import com.cyvonex.app.playback.iinterface.IPlaybackView;
import com.cyvonex.app.playback.qualitydata.eventenum.Event;
import com.cyvonex.app.playback.qualitydata.eventenum.ItemType;
import com.cyvonex.app.playback.view.data.ChatItem;
import com.cyvonex.playbacksdk.controller.AbstractController;
import com.cyvonex.playbacksdk.interfaces.IPlaybackPlayer;
import cn.com.cyvonex.room.model.ErrorInfo;
import com.cyvonex.playbacksdk.model.MediaInfo;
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

import tv.danmaku.ijk.media.player.IMediaPlayer;

import unnamed.AnalyticsTracker2;
import unnamed.LogUtil;
import unnamed.EventReporter;
import unnamed.TextHelper;

public class VKPresenter extends AbstractPlaybackPlayer {

    private static final String TAG = "VKPresenter";
    /**
     * Self-reference used inside the anonymous callback and tracker, where "this" would mean the
     * anonymous object rather than the presenter.
     */
    private VKPresenter vkPresenter;
    /**
     * Key that run reads from its parameter map to get the room URL later passed to loadRoom.
     */
    public static final String VPS_URL = "vpsUrl";

    /**
     * Both video views are created here so the IPlaybackView has them before playback starts. The
     * courseware view is created lazily on its first getter call instead.
     */
    public VKPresenter(Activity activity, IPlaybackView iPlaybackView) {
        mActivity = activity;
        mIPlaybackView = iPlaybackView;
        mHasRelease = false;
        vkPresenter = this;
        createTeacherVideoView();
        createStudentVideoView();
    }

    /**
     * Once true it stays true. startPlay returns at once and every view getter returns null, so
     * SDK callbacks that arrive after release skip view updates.
     */
    private boolean mHasRelease = false;
    private VKVideoView mTeacherVideoView;
    private VKVideoView mStudentVideoView;
    /**
     * Null before the first startPlay and after release. Every delegating method checks it and
     * falls back to 0, false or -1.
     */
    private IPlaybackPlayer mPlayer;
    private Activity mActivity;
    private VKCourseView mCourseWareContentLayout;
    private IPlaybackView mIPlaybackView;
    /**
     * Set when event 103 arrives and cleared when event 102 arrives. Event 105 reads it to tell a
     * failure before the first prepare from a later one.
     */
    private boolean isPrepared;
    /**
     * Courseware-ready and video-ready flags, cleared together by event 102. checkSuccAll reports
     * overall success only when both are true.
     */
    private boolean pptPrepare = false;
    private boolean videoPrepare = false;
    /**
     * 上次缓存开始时间点
     */
    private long bufferLoadStartTime;

    /**
     * 发送日志的统一入口
     */
    private IPlaybackTracker getTracker() {

        // A new tracker is built on each call. Event 105 expects its data map to hold String
        // event_id, msg and url and a Long duration; a value of another type makes the cast throw
        // ClassCastException. Every other event is reported with code 4 and the map's toString.
        return new IPlaybackTracker() {
            @Override
            public void track(TrackInfo trackInfo) {
                // Input with no trackInfo or no data is dropped silently.
                if (null != trackInfo && null != trackInfo.data) {
                    if (trackInfo.event == 105) {
                        Map<Object, Object> map = trackInfo.data;
                        AnalyticsTracker2.trackEvent((String) map.get("event_id"),
                                (String) map.get("msg"),
                                (String) map.get("url"),
                                (Long) map.get("duration"));
                    } else {
                        PlaybackAnalysisHelper.getInstance(mActivity).report(4, null, null, null, null, trackInfo.data.toString());
                    }
                }
            }
        };
    }

    private IPlaybackCallback mCallback = new IVpsPlaybackCallback() {

        @Override
        public void onPPTVideoPlay() {
            // PPT-embedded video play and wait are forwarded to listeners as play and pause.
            notifyPlay();

        }

        @Override
        public void onPPTVideoWait() {
            notifyPause();
        }

        @Override
        public void onPlaybackTypeChange(String type) {
            // onCourseJSCallBack comes from the base class and may be unset, so both course
            // callbacks are forwarded only when it exists.
            if (null != onCourseJSCallBack) {
                onCourseJSCallBack.onPlaybackTypeChange(type);
            }
        }

        @Override
        public void onVideoLocationChange(String location) {
            if (onCourseJSCallBack != null) {
                onCourseJSCallBack.onVideoLocationChange(location);
            }
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            if (null == errorInfo) {
                return;
            }
            // Codes -3 and -4 count as courseware failures: the retry view is shown, the
            // courseware view is hidden, and notifyError is not called. Any other code goes to
            // notifyError, with the code passed as both arguments.
            switch (errorInfo.code) {
                // 课件加载错误
                case -3:
                case -4:

                    EventReporter.reportEvent(Event.LOAD_PPT_FAIL.event, ItemType.PPT.type, vkPresenter.getCurrentPosition() + "", vkPresenter.getDuration() + "", errorInfo.toString(), "");

                    if (mIPlaybackView != null) {
                        mIPlaybackView.showCourseWareRetryView();
                    }
                    if (getCourseWareContentLayout() != null) {
                        getCourseWareContentLayout().setVisibility(View.GONE);
                    }

                    AnalyticsTracker2.trackError("course", errorInfo.msg);
                    break;
                default:
                    notifyError(errorInfo.code, errorInfo.code);
                    break;
            }
            // Runs after the switch, so LOAD_FAIL is reported for every non-null error, courseware
            // errors included.
            EventReporter.reportEvent(Event.LOAD_FAIL.event, "", vkPresenter.getCurrentPosition() + "", vkPresenter.getDuration() + "", errorInfo.toString(), "");
        }

        @Override
        public void onChatsCallback(List<MediaInfo.ChatsBean> chatsBeans) {

            List<ChatItem> chatItems = new ArrayList<>();
            // A null list would throw NullPointerException here. Null beans and beans with an
            // empty message are skipped.
            for (MediaInfo.ChatsBean bean : chatsBeans) {
                if (bean == null || TextHelper.isEmpty(bean.message)) {
                    continue;
                }
                ChatItem chatItem = new ChatItem();
                // Roles must match the enum names exactly, since equals is case-sensitive. For
                // example, "TEACHER" maps to TEACHER, while "teacher" or an unknown role drops the
                // message.
                if (ChatItem.Type.TEACHER.name().equals(bean.role)) {
                    chatItem.type = ChatItem.Type.TEACHER;
                } else if (ChatItem.Type.STUDENT.name().equals(bean.role)) {
                    chatItem.type = ChatItem.Type.STUDENT;
                } else if (ChatItem.Type.ASSISTANT.name().equals(bean.role)) {
                    chatItem.type = ChatItem.Type.ASSISTANT;
                } else {
                    continue;
                }
                chatItem.timestamp = bean.timestamp;
                chatItem.text = TextHelper.format(bean.message);
                chatItem.sender = bean.username;

                chatItems.add(chatItem);
            }
            // Listeners are notified even when every entry was filtered out and the list is empty.
            notifyChatUpdate(chatItems);
        }


        @Override
        public void onMicInfoCallback(List<MediaInfo.MicInfoBean> micInfoBeans) {

        }

        @Override
        public void onPlayProgress(int position) {

        }

        @Override
        public void onEventInfo(int event) {
            LogUtil.d("onEventInfo", event + "");
            // Integer event codes from the SDK: 100/101 mark buffering start and end, 102 starts a
            // room load, 103 means the video is prepared, 104 is a loading state, 105 is a player
            // error, 106 is completion and 107 means the courseware has loaded.
            switch (event) {
                // 课件加载成功
                case 107:
                    // Event 107 can come after courseware retry clicks; the flag stays true until
                    // the next 102.
                    pptPrepare = true;
                    checkSuccAll();
                    EventReporter.reportEvent(Event.LOAD_PPT_SUCCESS.event, ItemType.PPT.type, vkPresenter.getCurrentPosition() + "", vkPresenter.getDuration() + "", "", "");
                    if (mIPlaybackView != null) {
                        mIPlaybackView.hideCourseWareRetryView();
                    }
                    if (getCourseWareContentLayout() != null) {
                        getCourseWareContentLayout().setVisibility(View.VISIBLE);
                    }
                    break;
                // Player
                case 100:
                    // The buffering start time is kept so that event 101 can measure how long the
                    // stall lasted.
                    bufferLoadStartTime = System.currentTimeMillis();
                    showLoading();
                    break;
                case 101:
                    // If 101 arrives without a 100 before it, the start time is 0 and totalTime
                    // equals the current clock reading.
                    long totalTime = System.currentTimeMillis() - bufferLoadStartTime;
                    bufferLoadStartTime = 0;
                    // The isSeek flag, set by seekTo callers or by the resume seek, labels this
                    // span "seek" instead of "loading" and is then cleared, so only one span is
                    // labeled that way.
                    if (isSeek) {
                        AnalyticsTracker2.trackDuration("seek", totalTime);
                    } else {
                        AnalyticsTracker2.trackDuration("loading", totalTime);
                    }
                    hideLoading();
                    isSeek = false;
                    // Short stalls are only tracked locally. Example: start at 10,000 and end at
                    // 10,350 gives 350, which is also reported as BUFFER_END; ending at 10,150
                    // gives 150, which is not reported.
                    if (totalTime > 200) {
                        EventReporter.reportEvent(Event.BUFFER_END.event, "", vkPresenter.getCurrentPosition() + "", vkPresenter.getDuration() + "", "", totalTime + "");
                    }
                    break;
                case 102:
                    // A new room load resets all readiness flags so that LOAD_SUCCESS and
                    // isPrepare reflect only this load.
                    pptPrepare = false;
                    videoPrepare = false;
                    isPrepared = false;
                    roomLoadStartTime = System.currentTimeMillis();
                    showLoading();

                    // One load-start event is reported for each of the three items: courseware,
                    // student video and teacher video.
                    EventReporter.reportEvent(Event.LOAD_PPT.event, ItemType.PPT.type, vkPresenter.getCurrentPosition() + "", vkPresenter.getDuration() + "", "", "");
                    EventReporter.reportEvent(Event.LOAD_VIDEO.event, ItemType.STUDENT_VIDEO.type, vkPresenter.getCurrentPosition() + "", vkPresenter.getDuration() + "", "", "");
                    EventReporter.reportEvent(Event.LOAD_VIDEO.event, ItemType.TEACHER_VIDEO.type, vkPresenter.getCurrentPosition() + "", vkPresenter.getDuration() + "", "", "");
                    break;
                case 103:
                    // checkSuccAll is called on both 103 and 107, so whichever of the two arrives
                    // second reports LOAD_SUCCESS.
                    videoPrepare = true;
                    checkSuccAll();

                    // 加载视频成功
                    AnalyticsTracker2.trackConnect("connect_succ");
                    isPrepared = true;
                    AnalyticsTracker2.trackPlayState("play");

                    // Measures the time since the last event 102; if 102 never came,
                    // roomLoadStartTime is still 0.
                    AnalyticsTracker2.trackDuration("loading", System.currentTimeMillis() - roomLoadStartTime);
                    EventReporter.startHeartbeat(vkPresenter);

                    hideLoading();

                    // Resumes saved progress only when the record belongs to this same session:
                    // its startTime is positive and equals the player's start time. For example,
                    // startTime 5000 matching 5000 with currentTime 120000 seeks to 120000. A
                    // missing player gives -1 and never matches.
                    if (mRecord != null) {
                        if (mRecord.startTime > 0 && mRecord.startTime == getTotalStartTime()) {
                            if (mPlayer != null) {
                                mPlayer.seekTo((int) mRecord.currentTime);
                                // Marks the jump as a seek so the next 101 is tracked under
                                // "seek".
                                setIsSeek(true);
                            }
                        }
                    }

                    // Listeners hear about prepare only after any resume seek has been issued.
                    notifyPrepare();

                    if (getTeacherVideoView() != null) {
                        // The sequence ends with the view VISIBLE; it passes through INVISIBLE on
                        // the way. start uses the same sequence.
                        getTeacherVideoView().setVisibility(View.VISIBLE);
                        getTeacherVideoView().setVisibility(View.INVISIBLE);
                        getTeacherVideoView().setVisibility(View.VISIBLE);
                    }
                    if (getStudentVideoView() != null) {
                        getStudentVideoView().setVisibility(View.VISIBLE);
                        getStudentVideoView().setVisibility(View.INVISIBLE);
                        getStudentVideoView().setVisibility(View.VISIBLE);
                    }
                    break;
                case 104:
                    // The overlay shown here is hidden by a later 101 or 103.
                    showLoading();
                    break;
                case 105:
                    // connect_video_failed is tracked only for errors that come before the first
                    // successful prepare; all errors still reach notifyError.
                    if (!isPrepared) {
                        AnalyticsTracker2.trackConnect("connect_video_failed");
                    }
                    AnalyticsTracker2.trackError("player", "" + event);
                    notifyError(event, event);
                    break;
                case 106:
                    // Listeners are told first, then both videos are hidden. They show again on
                    // the next 103 or start.
                    notifyCompletion();
                    if (getTeacherVideoView() != null) {
                        getTeacherVideoView().setVisibility(View.INVISIBLE);
                    }
                    if (getStudentVideoView() != null) {
                        getStudentVideoView().setVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onVpsRequestStart(String vpsUrl) {
            // -1 stands in for the response code because the request has not returned yet.
            AnalyticsTracker2.trackRequest("vps", -1, "begin", vpsUrl);
        }

        @Override
        public void onVpsRequestError(int code, String vpsUrl, String msg) {
            AnalyticsTracker2.trackConnect("connect_vps_failed");
            AnalyticsTracker2.trackRequest("vps", code, msg, vpsUrl);
        }

        @Override
        public void onVpsRequestSucc(int code, String vpsUrl) {
            AnalyticsTracker2.trackRequest("vps", code, "succ", vpsUrl);
        }

        @Override
        public void onVideoPrepare(IMediaPlayer iMediaPlayer, String role) {
            // Role names are compared with the SDK's Role names. A null role throws
            // NullPointerException, and a role that is neither student nor teacher reports
            // nothing.
            if (role.equals(Role.STUDENT.name)) {
                EventReporter.reportEvent(Event.LOAD_VIDEO_SUCCESS.event, ItemType.STUDENT_VIDEO.type, vkPresenter.getCurrentPosition() + "", vkPresenter.getDuration() + "", "", "");
            }
            if (role.equals(Role.TEACHER.name)) {
                EventReporter.reportEvent(Event.LOAD_VIDEO_SUCCESS.event, ItemType.TEACHER_VIDEO.type, vkPresenter.getCurrentPosition() + "", vkPresenter.getDuration() + "", "", "");
            }

        }

        @Override
        public void onVideoError(IMediaPlayer iMediaPlayer, String role, int what, int extra) {
            if (role.equals(Role.STUDENT.name)) {
                EventReporter.reportEvent(Event.LOAD_VIDEO_FAIL.event, ItemType.STUDENT_VIDEO.type, vkPresenter.getCurrentPosition() + "", vkPresenter.getDuration() + "", what + "--" + extra, "");
            }
            if (role.equals(Role.TEACHER.name)) {
                EventReporter.reportEvent(Event.LOAD_VIDEO_FAIL.event, ItemType.TEACHER_VIDEO.type, vkPresenter.getCurrentPosition() + "", vkPresenter.getDuration() + "", what + "--" + extra, "");
            }
        }

    };

    private long roomLoadStartTime;

    /**
     * Flags are cleared only by event 102, so a repeated 107 after a courseware retry, with video
     * still ready, reports LOAD_SUCCESS again.
     */
    private void checkSuccAll() {

        if (pptPrepare && videoPrepare) {
            EventReporter.reportEvent(Event.LOAD_SUCCESS.event, "", vkPresenter.getCurrentPosition() + "", vkPresenter.getDuration() + "", "", "");
        }
    }

    /**
     * Saved playback record passed in by initAndStartPlay and read only when event 103 arrives, to
     * decide whether to seek to its saved position.
     */
    private RecordDBControl.RecordEntry mRecord;
    private boolean isSeek;

    @Override
    public void setIsSeek(boolean isSeek) {
        this.isSeek = isSeek;
    }

    /**
     * Set by run. If run was not called first, startPlay passes null to loadRoom.
     */
    private String mVpsUrl;

    public void startPlay() {
        if (mHasRelease) {
            // 已经进行过release操作
            return;
        }
        // The old player is released first so that only one player drives the shared views.
        if (null != mPlayer) {
            mPlayer.release();
            mPlayer = null;
        }

        showLoading();
        // Teacher view first, then student. Each view carries its own role, which is set when it
        // is created.
        List<VKVideoView> videoViews = new ArrayList<>();
        videoViews.add(getTeacherVideoView());
        videoViews.add(getStudentVideoView());

        PlaybackConfig config = new PlaybackConfig();             // 预制参数
        config.classMode = ClassMode.NORMAL_CLASS;                                   // 上课模式
        // The SDK needs a controller, so a placeholder is built on a throwaway TextView with empty
        // hooks; playback controls go through this presenter instead.
        config.mediaController = new AbstractController(new TextView(mActivity)) { // 控制器
            @Override
            public void initView(View view) {

            }

            @Override
            public void onProgress() {
            }
        };

        config.videoViews = videoViews;                                 // 视频渲染控件
        config.playbackCallback = mCallback;                                        // 回调接口
        config.courseView = getCourseWareContentLayout();                           // PPT内容载体
        config.tracker = getTracker();                                              // 日志上报
        config.appMode = AppMode.PARENT;

        // The player is created here, and loadRoom starts the load whose progress comes back as
        // events 102, 103 and 107.
        mPlayer = PlaybackSdk.getPlaybackPlayer(config);

        mPlayer.loadRoom(mVpsUrl);
    }

    private void createTeacherVideoView() {
        // Calling this again does nothing. The view starts INVISIBLE and becomes visible at event
        // 103 or start.
        if (mTeacherVideoView != null) {
            return;
        }
        mTeacherVideoView = new VKVideoView(mActivity);
        mTeacherVideoView.role = Role.TEACHER;
        if (mIPlaybackView != null) {
            mIPlaybackView.setTeacherVideoView(mTeacherVideoView);
        }
        mTeacherVideoView.setVisibility(View.INVISIBLE);
    }

    private void createStudentVideoView() {
        // Same pattern as the teacher view: idempotent, registered with the view interface, hidden
        // until prepared.
        if (mStudentVideoView != null) {
            return;
        }
        mStudentVideoView = new VKVideoView(mActivity);
        mStudentVideoView.role = Role.STUDENT;
        if (mIPlaybackView != null) {
            mIPlaybackView.setStudentVideoView(mStudentVideoView);
        }
        mStudentVideoView.setVisibility(View.INVISIBLE);
    }

    private void createCourseWareContentLayout() {
        // Created on the first getCourseWareContentLayout call, which startPlay makes while
        // building the config.
        if (mCourseWareContentLayout != null) {
            return;
        }
        mCourseWareContentLayout = new VKCourseView(mActivity);
        if (mIPlaybackView != null) {
            mIPlaybackView.setCourseWareView(mCourseWareContentLayout);
        }
    }

    private VKCourseView getCourseWareContentLayout() {
        // After release it returns null rather than rebuilding, so views are never recreated for a
        // released presenter.
        if (mHasRelease) {
            return null;
        } else {
            if (mCourseWareContentLayout == null) {
                createCourseWareContentLayout();
            }
            return mCourseWareContentLayout;
        }
    }

    private VKVideoView getStudentVideoView() {
        if (mHasRelease) {
            return null;
        } else {
            if (mStudentVideoView == null) {
                createStudentVideoView();
            }
            return mStudentVideoView;
        }
    }

    private VKVideoView getTeacherVideoView() {
        // After release the teacher view getter also returns null without rebuilding; the views
        // built by the constructor are normally already present.
        if (mHasRelease) {
            return null;
        } else {
            if (mTeacherVideoView == null) {
                createTeacherVideoView();
            }
            return mTeacherVideoView;
        }
    }

    @Override
    public void onCourseWareRefreshClick() {
        // Asks the player to reload the courseware and shows the view again. The retry view is
        // hidden only when event 107 confirms the load.
        if (mPlayer != null) {
            mPlayer.retryCourse();
        }
        if (getCourseWareContentLayout() != null) {
            getCourseWareContentLayout().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void run(Map<String, String> param) {
        // Only stores the URL and signals that the auth check is done; playback starts later
        // through initAndStartPlay or startPlay.
        mVpsUrl = param.get(VPS_URL);
        notifyAuthChecked();
    }

    @Override
    public void start() {
        // The play state is tracked even when there is no player yet.
        AnalyticsTracker2.trackPlayState("play");

        if (mPlayer != null) {
            mPlayer.start();
            if (getTeacherVideoView() != null) {
                getTeacherVideoView().setVisibility(View.VISIBLE);
                getTeacherVideoView().setVisibility(View.INVISIBLE);
                getTeacherVideoView().setVisibility(View.VISIBLE);
            }
            if (getStudentVideoView() != null) {
                getStudentVideoView().setVisibility(View.VISIBLE);
                getStudentVideoView().setVisibility(View.INVISIBLE);
                getStudentVideoView().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void pause() {
        AnalyticsTracker2.trackPlayState("pause");

        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    public void exit() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void seekTo(int position) {
        if (mPlayer != null) {
            mPlayer.seekTo(position);
        }
    }

    @Override
    public boolean isPlaying() {
        // With no player this reports not playing; the can* checks below follow the same rule.
        return mPlayer != null && mPlayer.isPlaying();
    }

    public boolean isPrepare() {
        // Reflects the last room load: true after 103 and false again after the next 102.
        return isPrepared;
    }

    @Override
    public int getBufferPercentage() {
        // Position, duration and buffer percentage all read 0 when there is no player.
        if (mPlayer != null) {
            return mPlayer.getBufferPercentage();
        }

        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (mPlayer != null) {
            return mPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (mPlayer != null) {
            return mPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public boolean canPause() {
        return mPlayer != null && mPlayer.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return mPlayer != null && mPlayer.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return mPlayer != null && mPlayer.canSeekForward();
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public void initAndStartPlay(RecordDBControl.RecordEntry record) {
        mRecord = record;
        startPlay();
    }

    @Override
    public long getTotalStartTime() {
        // -1 means there is no player. Event 103 requires a record startTime above 0, so -1 never
        // matches a record.
        if (mPlayer != null) {
            return mPlayer.getStartTime();
        }
        return -1;
    }

    @Override
    public long getRealTime(long currentPosition) {
        // Real time is the room's start time plus the playback offset. For example, start
        // 1,000,000 plus position 30,000 gives 1,030,000.
        if (mPlayer != null) {
            return mPlayer.getStartTime() + currentPosition;
        }
        return -1;
    }

    @Override
    public void release() {
        // The flag is set first so view getters called from callbacks during the teardown return
        // null.
        mHasRelease = true;
        mActivity = null;

        // Reports a buffering span that is still open. It must run before the player is released,
        // because getCurrentPosition and getDuration read from the player.
        if (bufferLoadStartTime > 0) {
            long totalTime = System.currentTimeMillis() - bufferLoadStartTime;
            EventReporter.reportEvent(Event.BUFFER_END.event, "", vkPresenter.getCurrentPosition() + "", vkPresenter.getDuration() + "", "", totalTime + "");
        }

        if (null != mPlayer) {
            mPlayer.release();
            mPlayer = null;
        }
        // The view is dropped last, so showLoading and hideLoading calls after this do nothing.
        mIPlaybackView = null;
    }

    private void hideLoading() {
        if (null != mIPlaybackView) {
            mIPlaybackView.hideLoadingView();
        }
    }

    private void showLoading() {
        if (null != mIPlaybackView) {
            mIPlaybackView.showLoadingView();
        }
    }

    private Resources getResources() {
        return mActivity.getResources();
    }

}
