/*
 * Drives a playback-SDK room replay for an Activity and exposes it through the
 * BasePlayerController media-control methods. applyRoomInfo must run first to store the room URL.
 * load() then releases any earlier player, builds a PlaybackConfig with the teacher and student
 * video views, a course view, the event callback and a tracker, and loads the room. SDK events
 * arriving on playbackCallback change view visibility, update timing fields, hand chat messages to
 * submitData and notify the ViewControls listener. release() marks the controller destroyed and
 * drops the player, activity and listener.
 */
package cn.com.cyvonex.majorplayback.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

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

import cn.com.cyvonex.majorplayback.track.EventTracker;
import cn.com.cyvonex.majorplayback.player.BasePlayerController;
import cn.com.cyvonex.majorplayback.player.ViewControls;
import cn.com.cyvonex.majorplayback.model.ChatMessage;
import cn.com.cyvonex.majorplayback.utils.ChatMessageUtils;
import cn.com.cyvonex.majorplayback.utils.LogUtils;

public class PlaybackController extends BasePlayerController {

    /**
     * Set only by release(). Once true, startRoomPlayback returns early and the ensure*View()
     * methods stop creating views.
     */
    private boolean destroyed = false;//判断生命周期是否结束

    /**
     * Null before load() and after release(). The media-control methods check it and return false
     * or 0 when it is null.
     */
    private IPlaybackPlayer player;

    /**
     * Created once in the constructor and reused by every later load.
     */
    private VKVideoView teacherView;
    private VKVideoView studentView;
    /**
     * Unlike the video views, this is created on the first load, not in the constructor.
     */
    private VKCourseView courseView;

    /**
     * Set by applyRoomInfo from the "vpsUrl" entry. It is null if load() runs before that.
     */
    private String roomUrl;
    private ViewControls listener;

    private boolean paused;
    /**
     * Wall-clock milliseconds of the latest type-102 event, set in onVpsPrepared.
     */
    private long playStartTime;
    /**
     * Wall-clock milliseconds of the latest type-100 event, set in onVpsPlaying.
     */
    private long lastTickTime;

    private Activity activity;

    /**
     * Set to true on a type-103 completion event and back to false on a type-102 prepared event.
     */
    private boolean loaded;


    /**
     * Creates both video views immediately, so they exist before any load. With a null listener
     * the views are created but not attached.
     */
    public PlaybackController(Activity activity, ViewControls listener) {
        this.activity = activity;
        this.listener = listener;
        this.destroyed = false;

        initTeacherView();
        initStudentView();
    }


    /**
     * 初始化老师视图
     */
    private void initTeacherView() {
        // This guard makes repeated calls harmless, so the ensure method can call this on every
        // access without creating a second view.
        if (teacherView != null) {
            return;
        }

        teacherView = new VKVideoView(activity);
        teacherView.role = Role.TEACHER;

        if (listener != null) {
            listener.addView(teacherView);

        }


        // INVISIBLE keeps the view's layout space while showing nothing until playback reaches a
        // state that reveals it.
        teacherView.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns null after release() rather than building a view for an activity that is by then
     * null. Every caller null-checks the result.
     */
    private VKVideoView ensureTeacherView() {
        if (destroyed) {
            return null;
        }

        initTeacherView();
        return teacherView;
    }


    /**
     * 初始化学生视图
     */
    private void initStudentView() {
        if (studentView != null) {
            return;
        }

        studentView = new VKVideoView(activity);
        studentView.role = Role.STUDENT;

        if (listener != null) {
            listener.removeView(studentView);

        }

        studentView.setVisibility(View.INVISIBLE);
    }

    /**
     * Like ensureTeacherView, this returns null once the controller is destroyed.
     */
    private VKVideoView ensureStudentView() {
        if (destroyed) {
            return null;
        }

        initStudentView();
        return studentView;
    }

    /**
     * 初始化课件视图
     */
    private void initCourseView() {
        // Same one-time guard as the video views.
        if (courseView != null) {
            return;
        }

        courseView = new VKCourseView(activity);

        if (listener != null) {
            // The course view is given to the listener as its anchor view rather than added as a
            // child.
            listener.setAnchorView(courseView);
        }
    }

    /**
     * Null after release(); otherwise creates the course view on first use.
     */
    private VKCourseView ensureCourseView() {
        if (destroyed) {
            return null;
        }

        initCourseView();
        return courseView;
    }


    private void notifyPlayStart() {
        // Skipped once release() has cleared the listener.
        if (listener != null) {
            listener.show();
        }
    }

    private void notifyPlayEnd() {
        if (listener != null) {
            listener.hide();
        }
    }


    /**
     * 开始回看
     */
    private void startRoomPlayback() {
        // After release() nothing is loaded, so a late load() call does nothing.
        if (destroyed) {
            return;
        }

        // The earlier player is released first, so a second load() never leaves two SDK players
        // running.
        if (player != null) {
            player.release();
            player = null;
        }

        notifyPlayStart();

        // Teacher view first, then student. Neither can be null here, because the destroyed check
        // above has already returned.
        List<VKVideoView> videoViews = new ArrayList<>();
        videoViews.add(ensureTeacherView());
        videoViews.add(ensureStudentView());


        PlaybackConfig config = new PlaybackConfig();
        config.classMode = ClassMode.NORMAL_CLASS;
        // The config takes a media controller. An empty AbstractController over a throwaway
        // TextView is supplied, so its view and progress hooks do nothing.
        config.mediaController = new AbstractController(new TextView(activity)) {
            @Override
            public void initView(View view) {
            }

            @Override
            public void onProgress() {
            }
        };
        config.videoViews = videoViews;
        config.playbackCallback = playbackCallback;
        config.courseView = ensureCourseView();
        config.tracker = createTracker();
        config.appMode = AppMode.STUDENT;

        // The player is built from the fully filled config, then loadRoom starts on roomUrl.
        player = PlaybackSdk.getPlaybackPlayer(config);
        player.loadRoom(roomUrl);

        stopPlayback();
    }

    /**
     * Forwards only event 105, and only when it carries a data map. It joins event_id, msg, url
     * and duration into one string and passes it to EventTracker.trackCourseInfo. For example,
     * "e1", "timeout", "u" and 300L give "e1: timeout u--300". The casts throw ClassCastException
     * if a value has another type.
     */
    private IPlaybackTracker createTracker() {
        return new IPlaybackTracker() {

            @Override
            public void track(TrackInfo trackInfo) {
                if (trackInfo != null) {
                    Map params = trackInfo.data;
                    if (params != null) {
                        switch (trackInfo.event) {
                            case 105:
                                String error = (String) params.get("event_id") + ": " +
                                        (String) params.get("msg") + " " +
                                        (String) params.get("url") + "--" +
                                        (Long) params.get("duration");
                                EventTracker.trackCourseInfo(error);
                                break;
                        }
                    }
                }
            }
        };
    }

    /**
     * One callback instance is shared by every player this controller creates. As an anonymous
     * inner class it reads and writes the controller's fields and views directly.
     */
    private IPlaybackCallback playbackCallback = new IVpsPlaybackCallback() {
        @Override
        public void onVpsRequestStart(String url) {
        }

        @Override
        public void onVpsRequestSucc(int code, String msg) {
        }

        @Override
        public void onVpsRequestError(int code, String errorKey, String errorValue) {
        }

        @Override
        public void onPlayProgress(int progress) {
            // Each progress tick is passed on to seekPlayback in the base controller.
            seekPlayback(progress);
        }

        @Override
        public void onVideoPrepare(IMediaPlayer mp, String path) {
        }

        @Override
        public void onVideoError(IMediaPlayer mp, String path, int what, int extra) {
        }

        @Override
        public void onEventInfo(int type) {
            // Each event type is logged, then dispatched. 100, 101, 102 and 103 go to the private
            // handlers below, and 104 re-shows the listener. 105, 106 and 107 act on the size, the
            // views and the listener directly. Any other type is ignored.
            LogUtils.log("onEventInfo", "" + type);
            switch (type) {
                case 100:
                    this.onVpsPlaying();
                    break;
                case 102:
                    this.onVpsPrepared();
                    break;
                case 103:
                    this.onVpsCompletion();
                    break;
                case 101:
                    this.onVpsWaiting();
                    break;
                case 105:
                    notifyVideoSize(type, type);
                    break;
                case 106:
                    // Type 106 syncs the position, calls startPlayback, then hides both video
                    // views. Calling ensure*View() twice returns the same cached view each time.
                    PlaybackController.this.syncPosition();
                    startPlayback();
                    if (ensureTeacherView() != null) {
                        ensureTeacherView().setVisibility(View.INVISIBLE);
                    }
                    if (ensureStudentView() != null) {
                        ensureStudentView().setVisibility(View.INVISIBLE);
                    }
                    break;
                case 107:
                    // Type 107 releases the listener, then shows the course view.
                    if (listener != null) {
                        listener.release();
                    }
                    if (ensureCourseView() != null) {
                        ensureCourseView().setVisibility(View.VISIBLE);
                    }
                    break;
                case 104:
                    notifyPlayStart();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onChatsCallback(List<MediaInfo.ChatsBean> list) {
            // list must be non-null, because size() is called before any check.
            LogUtils.log("onChatsCallback", "" + list.size());
            List<ChatMessage> messages = new ArrayList<>();
            // Null entries, mobile-app notices and roles other than TEACHER, STUDENT or ASSISTANT
            // are dropped. The role must match the enum name exactly, so "TEACHER" is kept but
            // "teacher" is skipped.
            for (MediaInfo.ChatsBean chat : list) {
                if (chat == null) {
                    continue;
                }
                if (ChatMessageUtils.isMobileAppNotice(chat.message)) {
                    continue;
                }

                ChatMessage chatMessage = new ChatMessage();
                if (ChatMessage.Role.TEACHER.name().equals(chat.role)) {
                    chatMessage.role = ChatMessage.Role.TEACHER;
                } else if (ChatMessage.Role.STUDENT.name().equals(chat.role)) {
                    chatMessage.role = ChatMessage.Role.STUDENT;
                } else if (ChatMessage.Role.ASSISTANT.name().equals(chat.role)) {
                    chatMessage.role = ChatMessage.Role.ASSISTANT;
                } else {
                    continue;
                }

                chatMessage.timestamp = chat.timestamp;
                // The text is shortened by ChatMessageUtils.truncateText before it is stored.
                chatMessage.message = ChatMessageUtils.truncateText(chat.message);
                messages.add(chatMessage);
            }
            // The filtered list is submitted even when it is empty.
            submitData(messages);
        }

        @Override
        public void onMicInfoCallback(List<MediaInfo.MicInfoBean> list) {
        }


        @Override
        public void onPPTVideoPlay() {
        }

        @Override
        public void onPPTVideoWait() {
        }

        @Override
        public void onPlaybackTypeChange(String type) {
        }


        //回看播放错误
        @Override
        public void onError(ErrorInfo errorInfo) {
            // Codes -3 and -4 toggle the listener and hide the course view with GONE. Any other
            // code is passed to notifyVideoSize.
            if (errorInfo == null) {
                return;
            }
            int type = errorInfo.code;
            if (type == -3 || type == -4) {
                if (listener != null) {
                    listener.toggle();
                }
                if (ensureCourseView() != null) {
                    ensureCourseView().setVisibility(View.GONE);
                }
            } else {
                notifyVideoSize(type, type);
            }

        }

        @Override
        public void onVideoLocationChange(String location) {
        }

        private void onVpsPlaying() {
            // Stamps the time of the latest playing event, then shows the listener.
            lastTickTime = System.currentTimeMillis();
            notifyPlayStart();
        }

        private void onVpsPrepared() {
            // A prepared event clears loaded and stamps playStartTime before showing the listener.
            loaded = false;

            playStartTime = System.currentTimeMillis();
            notifyPlayStart();
        }

        private void onVpsWaiting() {
            notifyPlayEnd();
            paused = false;

        }

        private void onVpsCompletion() {
            // On completion, loaded is set, the listener hidden and notifyReady fired, then both
            // video views are made visible.
            loaded = true;
            notifyPlayEnd();


            notifyReady();
            if (ensureTeacherView() != null) {
                ensureTeacherView().setVisibility(View.VISIBLE);
            }
            if (ensureStudentView() != null) {
                ensureStudentView().setVisibility(View.VISIBLE);
            }
        }


    };


    public void onReset() {
    }

    @Override
    public boolean canPause() {
        // Stays false while no player exists, which is before load() or after release().
        return player != null && player.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return player != null && player.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return player != null && player.canSeekForward();
    }

    /**
     * One-way: destroyed stays true, so this controller cannot load again. The view fields are
     * kept but are no longer returned by ensure*View().
     */
    public void release() {
        this.destroyed = true;
        this.activity = null;
        if (player != null) {
            player.release();
            player = null;
        }

        listener = null;
    }


    @Override
    public int getBufferPercentage() {
        // Returns 0 when there is no player.
        if (player != null) {
            return player.getBufferPercentage();
        }
        return 0;
    }

    @Override
    public int getAudioSessionId() {
        // Always 0; no audio session is exposed.
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    /**
     * Delegates to the player and does nothing before load().
     */
    public void retryCourse() {
        if (player != null) {
            player.retryCourse();
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Requires applyRoomInfo to have set roomUrl first.
     */
    public void load() {
        startRoomPlayback();
    }

    @Override
    public void pause() {
        // pausePlayback runs only when a player exists, after the player itself is paused.
        if (player != null) {
            player.pause();
            pausePlayback();
        }
    }

    @Override
    public void seekTo(int position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    @Override
    public void start() {
        // Nothing happens before load(). When a player exists, it starts and both video views
        // become visible.
        if (player != null) {
            player.start();
            if (ensureTeacherView() != null) {
                ensureTeacherView().setVisibility(View.VISIBLE);
            }

            if (ensureStudentView() != null) {
                ensureStudentView().setVisibility(View.VISIBLE);
            }
            stopPlayback();
        }
    }

    /**
     * info must be non-null, and a missing vpsUrl key leaves roomUrl null. notifyComplete runs
     * right after the URL is stored.
     */
    public void applyRoomInfo(Map<String, String> info) {
        roomUrl = info.get("vpsUrl");
        notifyComplete();

    }

}
