/*
 * Drives entering and playing a recorded class. enter() checks the network and then fires three
 * independent requests: gateway, star count and room info. A gateway reply with code 0, a URL and
 * a nonzero isVps creates a PlaybackController, wires the listener fields to it and loads it.
 * Those listeners report back: readiness sets prepared, the size callback tears the player down,
 * sync marks a restart from zero, and data feeds the chat presenter. The prepared, resumed, exited
 * and seekToStart flags are shared between these callbacks and the lifecycle methods. Errors go to
 * the enter load view while it is visible, and to activity dialogs or toasts otherwise.
 */
package cn.com.cyvonex.majorplayback.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.com.cyvonex.majorplayback.R;
import cn.com.cyvonex.majorplayback.VKMajorPlaybackActivity;
import cn.com.cyvonex.majorplayback.app.AppKeys;
import cn.com.cyvonex.majorplayback.app.PlaybackState;
import cn.com.cyvonex.majorplayback.track.EventTracker;
import cn.com.cyvonex.majorplayback.player.BasePlayerController;
import cn.com.cyvonex.majorplayback.player.PositionControl;
import cn.com.cyvonex.majorplayback.player.ViewControls;
import cn.com.cyvonex.majorplayback.model.ChatMessage;
import cn.com.cyvonex.majorplayback.net.PlaybackApi;
import cn.com.cyvonex.majorplayback.net.ResponseCallback;
import cn.com.cyvonex.majorplayback.net.bean.resp.GatewayResponseBean;
import cn.com.cyvonex.majorplayback.net.bean.resp.StarResponseBean;
import cn.com.cyvonex.majorplayback.net.bean.resp.VKRoomInfoResp;
import cn.com.cyvonex.majorplayback.utils.LogUtils;
import unnamed.NetworkUtils5;
import cn.com.cyvonex.majorplayback.utils.StringUtils;
import cn.com.cyvonex.majorplayback.view.VKRoomEnterLoadView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementing PositionControl lets the control bar built in initPlayerControls query duration,
 * seek and toggle through this presenter; each of these does nothing, or returns 0, while no
 * player exists.
 */
public class PlaybackPresenter2 implements PositionControl {
    private Context appContext;
    private VKRoomEnterLoadView loadView;
    private VKMajorPlaybackActivity activity;
    private PlaybackController player;
    private ChatPresenter chatPresenter;
    private AppKeys enterParams;
    private String classId;
    private String studentId;

    private String teacherAvatar;
    private String studentAvatar;

    /**
     * Set true only by the ready callback and cleared whenever the player is released in
     * startPlayer or the size callback; it gates resumePlayback, reloadCourse and onInterrupted.
     */
    private boolean prepared = false;
    /**
     * Follows the activity's foreground state through onResume and pausePlayback, so a player that
     * becomes ready in the background does not start.
     */
    private boolean resumed = false;
    private boolean exited = false;
    /**
     * Set by the sync callback and consumed by the next resumePlayback, which seeks to 0 before
     * starting.
     */
    private boolean seekToStart = false;
    /**
     * Recorded in pausePlayback; also true when the player was not yet prepared, so a player still
     * loading is resumed again in onResume.
     */
    private boolean wasPlayingBeforePause = false;
    /**
     * Once set it stays set for the presenter's life, so every later enter call bypasses the
     * mobile network check.
     */
    private boolean skipNetworkCheck = false;

    public PlaybackPresenter2(VKMajorPlaybackActivity playbackActivity) {
        this.activity = playbackActivity;
        this.appContext = activity.getApplicationContext();
    }

    /**
     * Whether the load view is showing decides which error path each request callback takes.
     */
    private boolean isLoadViewVisible() {
        return loadView != null && loadView.getVisibility() == View.VISIBLE;
    }

    /**
     * State updates are dropped silently when the load view is absent or hidden.
     */
    private void showEnterState(PlaybackState state) {
        if (isLoadViewVisible()) {
            loadView.setState(state);
        }
    }

    /**
     * If onResume already ran, playback starts at once; otherwise it waits for onResume, which
     * starts it only when wasPlayingBeforePause is true.
     */
    public BasePlayerController.ReadyListener preparedListener = new BasePlayerController.ReadyListener() {
        @Override
        public void onReady() {
            EventTracker.trackEnterPrepared();
            showEnterState(PlaybackState.SDK_PREPARED);
            prepared = true;
            if (resumed) {
                resumePlayback();
            }
        }
    };

    /**
     * The size callback serves as the failure path: width and height are concatenated for
     * tracking, so 640 and 480 become "640480". It returns true in both branches.
     */
    public BasePlayerController.VideoSizeListener errorListener = new BasePlayerController.VideoSizeListener() {
        @Override
        public boolean onVideoSize(int width, int height) {
            EventTracker.trackSdkError(String.valueOf(width) + String.valueOf(height));
            hideLoading();
            showEnterState(PlaybackState.ENTER_FAILED);
            showDefaultError();
            // With no player, only the load view is updated; otherwise the player is released and
            // nulled, so PositionControl calls become no-ops.
            if (player == null) {
                return true;
            }

            prepared = false;
            player.release();
            player = null;
            showToast(appContext.getResources().getString(R.string.vk_major_error_dialog_msg));
            return true;
        }
    };

    public BasePlayerController.SyncListener completionListener
            = new BasePlayerController.SyncListener() {
        @Override
        public void onSync() {
            // The next resumePlayback will restart from position 0 instead of the end.
            seekToStart = true;
            hideLoading();
            pausePlayer();
        }
    };

    public BasePlayerController.DataListener dataListener = new BasePlayerController.DataListener() {
        @Override
        public void onData(List<ChatMessage> messages) {
            // The chat presenter is created on first data, and it takes the avatar fields as they
            // are at that moment.
            getChatPresenter().setMessages(messages);
        }
    };

    /**
     * Routes the player's views into the playback view's teacher, student and courseware slots;
     * release is a no-op.
     */
    public ViewControls viewListener = new ViewControls() {
        @Override
        public void addView(View view) {
            activity.getPlaybackView().setTeacherVideoView(view);
        }

        @Override
        public void removeView(View view) {
            activity.getPlaybackView().setStudentVideoView(view);
        }

        @Override
        public void setAnchorView(View view) {
            activity.getPlaybackView().setCourseWareView(view);
        }

        @Override
        public void show() {
            showLoading();
        }

        @Override
        public void hide() {
            hideLoading();
        }

        @Override
        public void toggle() {
            // This puts the course error state in place, which reloadCourse checks through
            // isCourseError before retrying.
            activity.getPlaybackView().showCourseError();
        }

        @Override
        public void release() {

        }
    };

    private void requestGateway() {
        EventTracker.trackWithParam("vk_major_pb_request_get_way", "request_start", "");
        PlaybackApi.requestPlayback(appContext, classId, studentId, new ResponseCallback<GatewayResponseBean>() {
            @Override
            public void onSuccess(GatewayResponseBean response) {
                LogUtils.log("gateway", response.toString());
                EventTracker.trackWithParam("vk_major_pb_response_get_way", "response_data", response.toString());
                // On a nonzero code, handleEnterError runs if the load view is visible; otherwise
                // handleGatewayError chooses between a dialog and a toast.
                if (response.getCode() != 0) {
                    if (isLoadViewVisible()) {
                        showEnterState(PlaybackState.ENTER_FAILED);
                        handleEnterError(response.getCode(), response.getMessage());
                    } else {
                        handleGatewayError(response.getCode(), response.getMessage());
                    }
                    return;
                }

                GatewayResponseBean.DataBean data = response.getData();
                // Missing data or an empty URL gets the generic failure with retry.
                if (data == null || TextUtils.isEmpty(data.getUrl())) {
                    if (isLoadViewVisible()) {
                        showEnterState(PlaybackState.ENTER_FAILED);
                        showDefaultError();
                    } else {
                        showToast(appContext.getResources().getString(R.string.vk_major_error_dialog_msg));
                    }
                    return;
                }

                // An isVps of 0 is reported as code 510 with an empty message, so handleEnterError
                // falls back to its string resource for that code.
                if (data.getIsVps() == 0) {
                    showEnterState(PlaybackState.ENTER_FAILED);
                    handleEnterError(510, "");
                } else {
                    // The player is created before REQ_SUCC is shown, so any synchronous callbacks
                    // from loading see the earlier state.
                    startPlayer(data);
                    showEnterState(PlaybackState.REQ_SUCC);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (isLoadViewVisible()) {
                    showEnterState(PlaybackState.ENTER_FAILED);
                    showDefaultError();
                } else {
                    showToast(appContext.getResources().getString(R.string.vk_major_error_dialog_msg));
                }
            }
        });
    }

    private void showDefaultError() {
        loadView.showFailureWithRetry(appContext.getResources().getString(R.string.vk_major_error_default));
    }

    /**
     * Each section is guarded separately, so a reply missing the teacher still fills the student.
     * Avatars stored here reach chat only if getChatPresenter has not yet run.
     */
    private void showRoomInfo(VKRoomInfoResp response) {
        if (response.getData() == null) {
            return;
        }

        //设置教师数据
        if(response.getData().getTeacher() != null) {
            teacherAvatar = response.getData().getTeacher().getAvatar();
            activity.getPlaybackView().setTeacherInfo(response.getData().getTeacher().getShowName(), teacherAvatar);
        }

        //设置学生数据
        if(response.getData().getStudent() != null) {
            studentAvatar = response.getData().getStudent().getAvatar();
            activity.getPlaybackView().setStudentInfo(response.getData().getStudent().getName(), studentAvatar);
        }

        // The class name is set only when both the title and the lesson are present.
        if(response.getData().getClassroomTitle() != null && response.getData().getLesson() != null) {
            activity.getPlaybackView().setClassName(response.getData().getClassroomTitle(),response.getData().getLesson().getTopic());
        }
    }


    /**
     * 网络请求获取课堂信息
     */
    private void requestRoomInfo() {
        EventTracker.trackWithParam("vk_major_pb_request_room_info", "request_start", "");
        PlaybackApi.requestRoomInfo(appContext, classId, studentId, new ResponseCallback<VKRoomInfoResp>() {
            @Override
            public void onSuccess(VKRoomInfoResp response) {
                EventTracker.trackWithParam("vk_major_pb_response_room_info", "response_data", response.toString());
                showRoomInfo(response);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 网络请求获取课堂星星数
     */
    private void requestStarInfo() {
        EventTracker.trackWithParam("vk_major_pb_request_star_info", "request_start", "");
        PlaybackApi.requestStarData(appContext, classId, studentId, new ResponseCallback<StarResponseBean>() {
            @Override
            public void onSuccess(StarResponseBean response) {
                LogUtils.log("starData", response.toString());
                EventTracker.trackWithParam("vk_major_pb_response_star_info", "response_data", response.toString());

                // A nonzero code leaves the star count unchanged.
                if (response.getCode() != 0) {
                    return;
                }

                int data = response.getData();
                setStarCount(data);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private ChatPresenter getChatPresenter() {
        if (chatPresenter == null) {
            chatPresenter = new ChatPresenter(appContext, activity.getPlaybackView().getChatView());
            chatPresenter.setAvatarUrls(teacherAvatar, studentAvatar);
        }
        return chatPresenter;
    }

    /**
     * This dereferences player, so it must run after the controller is assigned, as startPlayer
     * does.
     */
    private void initPlayerControls() {
        // 设置音量控制
        activity.initVolumeControl();

        // 设置课堂控制条
        player.setPlaybackControl(activity.getPlaybackView().initControlView(this));
    }

    private void handleGatewayError(int errorCode, String errorMessage) {
        // Only these five codes get an error dialog; any other code shows the server message as a
        // toast.
        if (errorCode == 5 || errorCode == 510 || errorCode == 540 || errorCode == 503 || errorCode == 504) {
            showErrorDialog(errorMessage);
        } else {
            showToast(errorMessage);
        }
    }

    private void handleEnterError(int errorCode, String errorMessage) {
        String msg = "";
        // Codes 5, 510, 540, 503 and 504 show a failure without retry and use their own default
        // string when the message is empty. Codes 4 and 1 allow retry. Anything else shows the
        // generic retry text and ignores the server message. Example: code 1 with an empty message
        // shows the generic default with retry.
        switch (errorCode) {
            case 5:
                msg = StringUtils.isEmpty(errorMessage) ? appContext.getResources().getString(R.string.vk_major_error_default_no_support) : errorMessage;
                loadView.showFailure(msg);
                break;
            case 510:
                msg = StringUtils.isEmpty(errorMessage) ? appContext.getResources().getString(R.string.vk_major_error_default_waiting) : errorMessage;
                loadView.showFailure(msg);
                break;
            case 540:
                msg = StringUtils.isEmpty(errorMessage) ? appContext.getResources().getString(R.string.vk_major_error_default_update) : errorMessage;
                loadView.showFailure(msg);
                break;
            case 503:
                msg = StringUtils.isEmpty(errorMessage) ? appContext.getResources().getString(R.string.vk_major_error_default_no_playback) : errorMessage;
                loadView.showFailure(msg);
                break;
            case 504:
                msg = StringUtils.isEmpty(errorMessage) ? appContext.getResources().getString(R.string.vk_major_error_default_remove) : errorMessage;
                loadView.showFailure(msg);
                break;
            case 4:
            case 1:
                msg = StringUtils.isEmpty(errorMessage) ? appContext.getResources().getString(R.string.vk_major_error_default) : errorMessage;
                loadView.showFailureWithRetry(msg);
                break;
            default:
                showDefaultError();
                break;
        }
    }

    private void startPlayer(GatewayResponseBean.DataBean data) {
        // requestGateway only calls this with a nonzero isVps, so the else branch is reached only
        // by other callers.
        if (data.getIsVps() != 0) {
            // Any previous controller is released first, so only one player exists at a time.
            if (player != null) {
                player.release();
                prepared = false;
                player = null;
            }
            player = new PlaybackController(activity, viewListener);

            // 地址
            Map<String, String> roomInfo = new HashMap<>();
            // The gateway URL is handed to the controller under the key "vpsUrl".
            roomInfo.put("vpsUrl", data.getUrl());

            initPlayerControls();

            // Listeners are registered before load is called, so any callback raised during
            // loading finds them set.
            player.setReadyListener(preparedListener);
            player.setVideoSizeListener(errorListener);
            player.setSyncListener(completionListener);
            player.setDataListener(dataListener);

            player.applyRoomInfo(roomInfo);
            player.load();
            EventTracker.trackInitPlayback(data.getUrl());
        } else {
            LogUtils.log("isIsVps = false 多贝回放不支持");
            Toast.makeText(appContext, "isIsVps = false 多贝回放不支持", Toast.LENGTH_SHORT).show();
            showEnterState(PlaybackState.ENTER_FAILED);
            showDefaultError();
        }
    }

    private void showLoading() {
        activity.showLoading();
    }

    private void hideLoading() {
        activity.hideLoading();
    }

    private void setStarCount(int starCount) {
        activity.getPlaybackView().setStarCount(starCount);
    }

    /**
     * The view is reset before being stored and is given this presenter so it can call back.
     */
    public void setLoadView(VKRoomEnterLoadView loadView) {
        loadView.reset();
        this.loadView = loadView;
        this.loadView.setPresenter(this);
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void skipNetworkCheck() {
        skipNetworkCheck = true;
    }

    public void enter() {
        // Off a mobile network, or after skipNetworkCheck, the three requests run with no ordering
        // between them; on a mobile network only the dialog is shown.
        if (!NetworkUtils5.isMobileNetwork(activity) || skipNetworkCheck) {
            showEnterState(PlaybackState.REQ_START);
            showLoading();
            requestGateway();//获取链接
            requestStarInfo();
            requestRoomInfo();//获取房间信息
        } else {
            showNetworkDialog();
        }
    }

    private void showNetworkDialog() {
        activity.showErrorDialog(VKMajorPlaybackActivity.DIALOG_MOBILE_NETWORK, "");
    }

    public void exit() {
        // Setting exited first makes any later resumePlayback return immediately, even from a late
        // ready callback.
        exited = true;
        if (player != null) {
            player.onReset();
        }
        activity.finish();
    }

    public void resumePlayback() {
        // All three conditions are required, and start is skipped when the player is already
        // playing.
        if (!prepared || exited || !resumed) {
            return;
        }

        if (player != null && !player.isPlaying()) {
            if (seekToStart) {
                player.seekTo(0);
                seekToStart = false;
            }
            player.start();
        }
    }

    public void pausePlayback() {
        resumed = false;
        if (player != null) {
            // Example: pausing before the ready callback gives prepared false, so this becomes
            // true. onResume then calls resumePlayback, which returns, and the ready callback
            // starts playback because resumed is true again.
            wasPlayingBeforePause = !prepared || player.isPlaying();
            player.pause();
        }
    }

    public void onResume() {
        // resumed is set before the check so a ready callback arriving later can still start
        // playback.
        resumed = true;
        if (player != null && wasPlayingBeforePause)
            resumePlayback();
    }

    private void pausePlayer() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Drops the controller; PositionControl calls then see no player.
     */
    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void reloadCourse() {
        // Retries only while the course error is showing and the player is prepared, then switches
        // the view to its course loading state.
        if (!activity.getPlaybackView().isCourseError() || !prepared)
            return;

        player.retryCourse();
        activity.getPlaybackView().showCourseLoad();
    }

    public void onInterrupted() {
        // Before the player is prepared an interruption is ignored; after that it pauses and shows
        // the mobile network dialog.
        if (prepared) {
            pausePlayer();
            showNetworkDialog();
        }
    }

    private void showToast(String errorMessage) {
        // Toasts are routed through the activity's dialog method with the toast type rather than
        // shown here.
        activity.showErrorDialog(VKMajorPlaybackActivity.DIALOG_TOAST, errorMessage);
    }

    private void showErrorDialog(String errorMessage) {
        activity.showErrorDialog(VKMajorPlaybackActivity.DIALOG_ERROR, errorMessage);
    }

    public void setEnterParams(AppKeys appKeys) {
        this.enterParams = appKeys;
    }

    /**
     * The class and student the gateway, room info and star requests ask for.
     */
    public void setClassInfo(String classId, String studentId) {
        // These must be set before enter, since all three requests read them when they are sent.
        this.classId = classId;
        this.studentId = studentId;
    }

    @Override
    public int getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public void seekTo(int position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    @Override
    public void togglePlay() {
        if (player != null) {
            // Starting still goes through resumePlayback, so a toggle while unprepared, exited or
            // not resumed does nothing.
            if (!player.isPlaying()) resumePlayback();
            else pausePlayer();
        }
    }
}
