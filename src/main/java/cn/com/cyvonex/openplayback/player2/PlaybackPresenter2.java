/*
 * Drives the playback screen for one class. enterRoom checks the network and asks the gateway for
 * playback data, then builds a VideoPlayer2 and wires its listeners to this presenter. The
 * player's prepare, ready and error callbacks, along with onShown, pausePlayback and togglePlay
 * from the activity, update shared flags (prepared, visible, exited, restartPending,
 * resumeOnVisible). Those flags decide whether resumePlayback may start playback. Results and
 * failures reach the user through the bound load view while it is visible, and through activity
 * dialogs otherwise, and stats go out at each step through PlaybackStats.
 */
package cn.com.cyvonex.openplayback.player2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.com.cyvonex.openplayback.R;
import cn.com.cyvonex.openplayback.VKOpenPlaybackActivity;
import cn.com.cyvonex.majorplayback.app.PlaybackState;
import cn.com.cyvonex.openplayback.account.ParamsConfig;
import cn.com.cyvonex.openplayback.model.PlaybackItem;
import cn.com.cyvonex.openplayback.net.PlaybackClient;
import cn.com.cyvonex.openplayback.net.bean.resp.OpenGatewayResponseBean;
import cn.com.cyvonex.openplayback.player.AbstractPlayer;
import cn.com.cyvonex.openplayback.player.PlaybackCallback;
import cn.com.cyvonex.openplayback.player.ViewListener;
import cn.com.cyvonex.openplayback.stats.PlaybackStats;
import cn.com.cyvonex.openplayback.utils.LogUtil;
import cn.com.cyvonex.openplayback.view.VKRoomEnterLoadView;

import unnamed.NetworkUtils5;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaybackPresenter2 implements PlaybackCallback {

    /**
     * Set by bindLoadView. showDefaultError and handleEnterCode call it without a null check, so
     * it must be bound before a gateway reply or a player error arrives.
     */
    private VKRoomEnterLoadView loadView;
    private VideoPlayer2 videoPlayer;
    /**
     * Application context from the constructor, used for string resources and the gateway request.
     */
    private Context context;
    private ParamsConfig paramsConfig;
    private String teacherAvatar;
    /**
     * Set by the prepare listener and cleared by startPlayer and the error listener;
     * resumePlayback will not start playback while it is false.
     */
    private boolean prepared = false;
    private VKOpenPlaybackActivity activity;

    /**
     * Last set by onShown (true) or pausePlayback (false); playback starts only while it is true.
     */
    private boolean visible = false;
    /**
     * Set only by exitRoom and never cleared, so resumePlayback returns early from then on.
     */
    private boolean exited = false;
    /**
     * Set by the ready listener; the next resumePlayback that starts the player first seeks to 0
     * and clears it.
     */
    private boolean restartPending = false;
    /**
     * Recorded by pausePlayback so that onShown knows whether to resume.
     */
    private boolean resumeOnVisible = false;
    private boolean ignoreEnterCheck = false;

    public PlaybackPresenter2(VKOpenPlaybackActivity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    /**
     * Resets the view before storing it, and hands this presenter to the view.
     */
    public void bindLoadView(VKRoomEnterLoadView loadView) {
        /*reset loadview*/
        loadView.reset();
        this.loadView = loadView;
        loadView.setPresenter(this);
    }

    public void setParamsConfig(ParamsConfig paramsConfig) {
        this.paramsConfig = paramsConfig;
    }

    /**
     * Returns 0 when no player exists, for example before the gateway reply or after
     * releasePlayer.
     */
    @Override
    public int getDuration() {
        if (videoPlayer != null) {
            return videoPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public void onSeek(int seekValue) {
        if (videoPlayer != null) {
            videoPlayer.seekTo(seekValue);
        }
    }

    /**
     * Starting goes through resumePlayback, so a toggle to play does nothing before prepare, after
     * exit or while hidden; pausing goes through pausePlayer.
     */
    @Override
    public void togglePlay() {
        if (videoPlayer != null) {
            if (!videoPlayer.isPlaying()) {
                resumePlayback();
            } else {
                pausePlayer();
            }
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * After viewListener.onReset shows the course error, returning to the activity retries the
     * prepared player and switches the view back to course loading.
     */
    public void onResumeActivity() {
        if (activity.getPlaybackView().isCourseError() && prepared) {
            videoPlayer.retry();
            activity.getPlaybackView().showCourseLoad();
        }
    }

    public void markIgnoreEnterCheck() {
        ignoreEnterCheck = true;
    }

    /**
     * Goes ahead off mobile data or once the user agreed (markIgnoreEnterCheck); on mobile data it
     * shows dialog 209 first.
     */
    public void enterRoom() {
        if (!NetworkUtils5.isMobileNetwork(activity) || ignoreEnterCheck) {
            showLoadProgress(PlaybackState.REQ_START);
            PlaybackStats.trackLoad();

            showLoading();
            requestGateway();
        } else {
            notifyEnterBlocked();
        }
    }

    /**
     * Once exited is set, resumePlayback refuses to start, whatever callback arrives later.
     */
    public void exitRoom() {
        PlaybackStats.trackExit();
        PlaybackStats.sendExitPlayback();
        exited = true;

        if (videoPlayer != null) {
            videoPlayer.dispose();
        }

        activity.finish();
    }

    public void resumePlayback() {
        // Starts only when the player is prepared, not exited and visible, and only if it is not
        // already playing.
        if (!prepared || exited || !visible) {
            return;
        }

        if (videoPlayer != null && !videoPlayer.isPlaying()) {
            // After the ready callback, playback restarts from 0 instead of continuing. For
            // example, ready fires, then the user toggles play: seekTo(0) runs, the flag is
            // cleared, and start follows.
            if (restartPending) {
                videoPlayer.seekTo(0);
                restartPending = false;
            }
            videoPlayer.start();
        }


    }

    public void pausePlayback() {
        visible = false;
        if (videoPlayer != null) {
            // Resumes on the next show if the player is not yet prepared or was playing, so a
            // prepared player the user had paused stays paused.
            resumeOnVisible = !prepared || videoPlayer.isPlaying();
            videoPlayer.pause();
        }
    }

    /**
     * If prepare has not happened yet, resumePlayback returns early, and the prepare listener
     * starts playback later because visible is now true.
     */
    public void onShown() {
        visible = true;

        if (videoPlayer != null && resumeOnVisible) {
            resumePlayback();
        }
    }

    public void releasePlayer() {
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    /**
     * Only a prepared player is paused here, and then the same mobile-network dialog as in
     * enterRoom is shown.
     */
    public void onBackground() {
        if (prepared) {
            pausePlayer();
            notifyEnterBlocked();
        }
    }

    /**
     * States are dropped while the load view is missing or not VISIBLE.
     */
    private void showLoadProgress(PlaybackState state) {
        if (isLoadViewVisible()) {
            loadView.setState(state);
        }
    }

    private boolean isLoadViewVisible() {
        return loadView != null && loadView.getVisibility() == View.VISIBLE;
    }

    private void pausePlayer() {
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
    }

    private void requestGateway() {
        PlaybackStats.sendWithParam("vk_open_pb_request_get_way", "request_start", "");
        PlaybackClient.requestPlaybackData(context, paramsConfig.classId, paramsConfig.studentId, new cn.com.cyvonex.openplayback.net.PlaybackCallback<OpenGatewayResponseBean>() {
            @Override
            public void onSuccess(OpenGatewayResponseBean gatewayResponse) {
                cn.com.cyvonex.openplayback.utils.LogUtil.log("gateway", gatewayResponse.toString());
                PlaybackStats.sendWithParam("vk_open_pb_response_get_way", "response_data", gatewayResponse.toString());
                // A nonzero code is shown according to its value. With code 0, a missing data
                // object or an empty URL is handled like a network failure.
                if (gatewayResponse.getCode() != 0) {
                    handleResponseFailure(gatewayResponse);
                    return;
                }

                OpenGatewayResponseBean.DataBean data = gatewayResponse.getData();
                if (data == null || TextUtils.isEmpty(data.getUrl())) {
                    handleEnterError();
                    return;
                }

                // The player is built before the load view moves to REQ_SUCC and the teacher info
                // is applied.
                startPlayer(data);

                showLoadProgress(PlaybackState.REQ_SUCC);

                applyTeacherInfo(data);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                handleEnterError();
            }
        });
    }

    /**
     * A visible load view gets ENTER_FAILED plus a retry message; otherwise the activity shows the
     * generic error dialog.
     */
    private void handleEnterError() {
        if (isLoadViewVisible()) {
            showLoadProgress(PlaybackState.ENTER_FAILED);
            showDefaultError();
        } else {
            showActivityMessage(context.getResources().getString(R.string.vk_open_error_dialog_msg));
        }
    }

    private void showDefaultError() {
        loadView.showFailureWithRetry(context.getResources().getString(R.string.vk_open_error_default));
    }

    /**
     * Needs videoPlayer already assigned. The control view built by the playback view becomes the
     * player's control listener, which notifyStart and seekPosition use without a null check.
     */
    private void initPlayer() {
        activity.initVolumeControl();

        videoPlayer.setControlListener(activity.getPlaybackView().initControlView(this));
    }

    /**
     * Shows the mobile-network dialog; both enterRoom on mobile data and onBackground use it.
     */
    private void notifyEnterBlocked() {
        activity.showErrorDialog(VKOpenPlaybackActivity.DIALOG_MOBILE_NETWORK, "");
    }

    private void showLoading() {
        activity.showLoading();
    }

    private void hideLoading() {
        activity.hideLoading();
    }

    private void applyTeacherInfo(OpenGatewayResponseBean.DataBean data) {
        teacherAvatar = data.getTeacherAvatar();

        String teacherName = data.getTeacherName();
        activity.getPlaybackView().setTeacherInfo(teacherName, teacherAvatar);

        activity.getPlaybackView().setClassName(data.getLessonTitle());
    }

    private void showActivityMessage(String message) {
        activity.showErrorDialog(VKOpenPlaybackActivity.DIALOG_TOAST, message);
    }

    /**
     * While the load view is visible, showPlayerError chooses between retry and plain failure;
     * otherwise handleEnterCode chooses between a dialog and the load view.
     */
    private void handleResponseFailure(OpenGatewayResponseBean response) {
        if (isLoadViewVisible()) {
            showLoadProgress(PlaybackState.ENTER_FAILED);
            showPlayerError(response.getCode(), response.getMsg());
        } else {
            handleEnterCode(response.getCode(), response.getMsg());
        }
    }

    private void handleEnterCode(int errorCode, String msg) {
        // Codes 2000, 2001, 2011, 2031 and 2041 show an activity dialog. Every other code, listed
        // or not, shows a plain failure on the load view.
        switch (errorCode) {
            case 2000:
            case 2001:
            case 2011:
            case 2031:
            case 2041:
                showActivityMessage(msg);
                break;
            case 2211:
            case 2051:
            case 2052:
                loadView.showFailure(msg);
                break;
            default:
                loadView.showFailure(msg);
                break;
        }
    }

    private void showPlayerError(int errorCode, String msg) {
        // Only 2211, 2051 and 2052 show a failure without retry; every other code, for example
        // 2000 or an unlisted 3000, gets a retry option.
        switch (errorCode) {
            case 2000:
            case 2001:
            case 2011:
            case 2031:
            case 2041:
                loadView.showFailureWithRetry(msg);
                break;
            case 2211:
            case 2051:
            case 2052:
                loadView.showFailure(msg);
                break;
            default:
                loadView.showFailureWithRetry(msg);
                break;
        }
    }

    private void startPlayer(OpenGatewayResponseBean.DataBean data) {
        // 播放地址加载成功，初始化VideoPlayer

        // 移除原来的player监听
        if (videoPlayer != null) {
            videoPlayer.release();
            prepared = false;
            videoPlayer = null;
        }

        videoPlayer = new VideoPlayer2(activity, viewListener);

        // The stream URL reaches the player under the vpsUrl key through loadConfig.
        Map<String, String> config = new HashMap<>();
        config.put("vpsUrl", data.getUrl());

        // 初始化VideoPlayer配置
        initPlayer();

        // The listeners are set before startPlayer because AbstractPlayer calls the prepare,
        // error, ready and item-list listeners without null checks.
        videoPlayer.setPrepareListener(prepareListener);

        videoPlayer.setErrorListener(errorListener);

        videoPlayer.setReadyListener(readyListener);

        videoPlayer.setItemListListener(itemListListener);

        videoPlayer.loadConfig(config);


        // 拿到播放地址，开启播放器
        videoPlayer.startPlayer();

        LogUtil.log(data.getUrl());

        PlaybackStats.trackInitPlayback(data.getUrl());
    }

    /**
     * onReset flags a course error that onResumeActivity later retries; onStart and onEnd drive
     * the activity's loading indicator.
     */
    public ViewListener viewListener = new ViewListener() {
        @Override
        public void setTeacherView(View teacherView) {
            activity.getPlaybackView().setTeacherVideoView(teacherView);
        }

        @Override
        public void setCourseWareView(View coursewareView) {
            activity.getPlaybackView().setCourseWareView(coursewareView);
        }

        @Override
        public void onReset() {
            activity.getPlaybackView().showCourseError();
        }

        @Override
        public void onStart() {
            showLoading();
        }

        @Override
        public void onEnd() {
            hideLoading();
        }

        @Override
        public void onDestroy() {

        }
    };

    public AbstractPlayer.PrepareListener prepareListener = new AbstractPlayer.PrepareListener() {
        @Override
        public void onPrepare() {
            PlaybackStats.trackEnterPrepared();

            PlaybackStats.trackLoadVideoSuccess(videoPlayer);

            // load_success is reported only when the player reports itself initialized.
            // load_video_success is reported on every prepare and also hands the player to
            // QualityReporter.
            if (videoPlayer.isInitialized()) {
                PlaybackStats.trackLoadSuccess();
            }

            videoPlayer.startTimer();

            showLoadProgress(PlaybackState.SDK_PREPARED);
            // 渲染完成，成功回调

            prepared = true;

            // While the screen is hidden, playback is left to onShown, which resumes only if
            // resumeOnVisible was set.
            if (visible) {
                resumePlayback();
            }

            activity.getPlaybackView().onPrepared();
        }

    };

    /**
     * Code and extra are joined as strings with no separator, so code 1 and extra -1004 give
     * "1-1004". The default retry is shown on the load view; if a player still exists, it is also
     * released and an activity dialog is shown. Always returns true.
     */
    public AbstractPlayer.ErrorListener errorListener = new AbstractPlayer.ErrorListener() {
        @Override
        public boolean onError(int code, int extra) {
            PlaybackStats.trackSdkError(String.valueOf(code) + String.valueOf(extra));
            PlaybackStats.trackVideoLoadFail(String.valueOf(code) + String.valueOf(extra));
            PlaybackStats.trackLoadFail("video_player" + String.valueOf(code) + String.valueOf(extra));
            hideLoading();
            showLoadProgress(PlaybackState.ENTER_FAILED);
            showDefaultError();

            // With no player left, only the load-view error is shown.
            if (videoPlayer == null) {
                return true;
            }

            prepared = false;
            videoPlayer.release();
            videoPlayer = null;
            showActivityMessage(context.getResources().getString(R.string.vk_open_error_dialog_msg));
            return true;
        }

    };

    public AbstractPlayer.ReadyListener readyListener = new AbstractPlayer.ReadyListener() {
        @Override
        public void onReady() {
            // Makes the next resumePlayback start from 0; the player is also paused here and its
            // timer stopped.
            restartPending = true;

            hideLoading();

            videoPlayer.stopTimer();

            pausePlayer();
        }
    };

    public AbstractPlayer.ItemListListener itemListListener = new AbstractPlayer.ItemListListener() {
        @Override
        public void onItemList(List<PlaybackItem> itemList) {

        }
    };
}
