/*
 * Drives playback of a recorded session. loadRoom fetches media info, sorts its stream URLs by
 * role into a URL manager and prepares the controller. The controller's prepared, info, error and
 * completion listeners then move the player between the STATE_ constants. mCurrentState tracks
 * what the player is doing and mTargetState what the caller last asked for: start, pause and
 * seekTo only record intent while the player is not ready, and the listeners reapply it once
 * preparation or an accurate seek completes. Client events, errors and a one-second progress tick
 * all go through MHandler, while PlaybackManager is told about start, pause, seek, progress and
 * completion.
 */
package com.cyvonex.playbacksdk.player;

import android.os.Handler;
import android.os.Message;
import android.widget.MediaController;

import com.rennoria.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.cyvonex.playbacksdk.api.IReqCallback;
import com.cyvonex.playbacksdk.api.MediaInfoResp;
import com.cyvonex.playbacksdk.api.PlaybackRequestAPi;
import com.cyvonex.playbacksdk.interfaces.IPlaybackPlayer;
import com.cyvonex.playbacksdk.interfaces.IVKPlaybackController;
import cn.com.cyvonex.room.model.ErrorInfo;
import com.cyvonex.playbacksdk.model.MediaInfo;
import com.cyvonex.playbacksdk.model.PPTInfo;
import com.cyvonex.playbacksdk.outer.PlaybackSdk;
import com.cyvonex.playbacksdk.outer.config.PlaybackConfig;
import com.cyvonex.playbacksdk.outer.interfaces.IPlaybackCallback;
import com.cyvonex.playbacksdk.outer.interfaces.IVpsPlaybackCallback;
import com.cyvonex.playbacksdk.player.controller.PlaybackVideoUrlManager;
import com.cyvonex.playbacksdk.player.course.ICourseListener;
import com.cyvonex.playbacksdk.player.sync.ISyncControl;
import com.cyvonex.playbacksdk.player.sync.SyncInfo;
import com.cyvonex.playbacksdk.track.TrackInfo;
import com.cyvonex.playbacksdk.track.TrackManager;
import com.cyvonex.playbacksdk.utils.L;
import unnamed.NetworkUtils5;
import com.cyvonex.playbacksdk.utils.TimeUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlaybackPlayer implements IPlaybackPlayer, ISyncControl, ICourseListener {
    /**
     * Playback states stored in mCurrentState and mTargetState; isInPlaybackState treats ERROR,
     * IDLE and PREPARING as not ready and every other value as ready.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    /**
     * Message what codes that MHandler.handleMessage dispatches; UPDATE_PROGRESS shares the same
     * handler queue as the client callbacks.
     */
    private static final int CALLBACK_CLIENT_EVENT = 100;
    private static final int CALLBACK_CLIENT_ERROR = 101;
    private static final int SYNC_CHECK = 1;
    private static final int UPDATE_PROGRESS = 10;
    private MediaInfo mediaInfo;
    private List<PPTInfo> pptInfoList = null;
    private IVKPlaybackController mMediaPlayer;
    private PlaybackManager playbackManager;
    private PlaybackVideoUrlManager urlManager;
    /**
     * Seek target stored when seekTo arrives before the player can seek; zero means nothing is
     * pending, and it is reset to zero once a seek is actually issued.
     */
    private int seekPosition;

    public PlaybackPlayer(PlaybackConfig config) {
        initPlayer(config);
    }

    /**
     * clientCallback is assigned before the listeners are attached, so any listener that fires
     * reads the configured callback.
     */
    private void initPlayer(PlaybackConfig config) {
        TrackManager.regist(config.tracker);
        clientCallback = config.playbackCallback;
        PlaybackController controller = new PlaybackController(config.videoViews);
        mMediaPlayer = controller;
        playbackManager = new PlaybackManager(this, controller, config);
        mMediaPlayer.setOnPreparedListener(onPreparedListener);
        mMediaPlayer.setOnInfoListener(onInfoListener);
        mMediaPlayer.setOnErrorListener(onErrorListener);
        mMediaPlayer.setOnCompletionListener(onCompleteListener);
    }

    @Override
    public void loadRoom(final String authUrl) {
        // The request is asynchronous and loadRoom returns at once; playback only starts from
        // onResponse through prepare, while a failure stops the progress tick and posts an error.
        if (clientCallback instanceof IVpsPlaybackCallback){
            ((IVpsPlaybackCallback) clientCallback).onVpsRequestStart(authUrl);
        }
        sendCallbackEvent(102);
        PlaybackRequestAPi.getMediaInfo(authUrl, new IReqCallback<MediaInfoResp>() {
            @Override
            public void onError(int code, String msg) {
                L.e("loadRoom onError:" + code + "msg:" + msg);
                stopUpdateProgress();
                sendCallbackError(code, msg);
                if (clientCallback instanceof IVpsPlaybackCallback){
                    ((IVpsPlaybackCallback) clientCallback).onVpsRequestError(code, authUrl,msg);
                }
            }

            @Override
            public void onResponse(MediaInfoResp mediaInfoResp) {
                // Only media entries whose role equals the teacher or student name contribute
                // URLs; entries with any other role are skipped.
                mediaInfo = MediaInfo.parse(mediaInfoResp.data);
                urlManager = new PlaybackVideoUrlManager();
                for (int i = 0; i < mediaInfo.media.size(); i++) {
                    if (Role.TEACHER.name.equals(mediaInfo.media.get(i).role)) {
                        urlManager.addUrls(mediaInfo.media.get(i).url, Role.TEACHER);
                    } else if (Role.STUDENT.name.equals(mediaInfo.media.get(i).role)) {
                        urlManager.addUrls(mediaInfo.media.get(i).url, Role.STUDENT);
                    }
                }
                // PlaybackManager receives the media info before prepare, so it already has it
                // when the prepared listener calls start.
                playbackManager.setMediaInfo(mediaInfo);
                prepare();
                if (clientCallback instanceof IVpsPlaybackCallback){
                    ((IVpsPlaybackCallback) clientCallback).onVpsRequestSucc(mediaInfoResp.code, authUrl);
                }
            }
        });
    }

    /**
     * The state becomes PREPARING here, so until onPrepared sets PREPARED, start, pause and seekTo
     * only record the target state or seekPosition.
     */
    private void prepare() {
        mMediaPlayer.setUrls(urlManager.getUrlManagers());
        mMediaPlayer.prepare();
        mCurrentState = STATE_PREPARING;
    }

    /**
     * Setting COMPLETED first makes the buffering-end and accurate-seek handlers return without
     * restarting; the following pause sets the target to PAUSED, so a later onPrepared does not
     * auto-start.
     */
    private IMediaPlayer.OnCompletionListener onCompleteListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            playbackManager.onComplete();
            L.e(mMediaPlayer.getMediaName(iMediaPlayer) + "---onCompletion");
            pause();
            sendCallbackEvent(106);
        }
    };
    /**
     * The error is reported as handled by returning true. With network and a backup URL, change()
     * returns true and retry re-prepares the controller; mCurrentState stays ERROR until
     * onPrepared sets PREPARED, and because the target is ERROR rather than PAUSED, onPrepared
     * then starts playback automatically.
     */
    private IMediaPlayer.OnErrorListener onErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            if (clientCallback != null) {
                clientCallback.onVideoError(iMediaPlayer, mMediaPlayer.getMediaName(iMediaPlayer), what, extra);
            }
            stopUpdateProgress();
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            L.e(mMediaPlayer.getMediaName(iMediaPlayer) + "---error:" + what + "|" + extra);
            if (!NetworkUtils5.isNetworkConnected(PlaybackSdk.context)) {
                sendCallbackError(-1);//如果没网
            } else {
                if (urlManager.change()){//是否有备用地址进行更换
                    sendCallbackEvent(104);
                    retry();
                } else {
                    sendCallbackEvent(105);
                }
            }
            return true;
        }
    };
    /**
     * On buffering end while paused, the controller is started directly: mCurrentState stays
     * PAUSED, playbackManager is not told and no progress tick is posted, and the target is set to
     * PAUSED unless it was already PLAYING.
     */
    private IMediaPlayer.OnInfoListener onInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            checkPlayer();
            L.i(mMediaPlayer.getMediaName(iMediaPlayer) + "-->" + what + "---->" + mCurrentState);
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    mMediaPlayer.bufferStart(iMediaPlayer);
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    if (mMediaPlayer.bufferEnd(iMediaPlayer)){
                        if (mCurrentState == STATE_PLAYBACK_COMPLETED){
                            break;
                        }
                        if (mCurrentState == STATE_PAUSED) {
                            if (mTargetState != STATE_PLAYING) {
                                mTargetState = STATE_PAUSED;
                            }
                            mMediaPlayer.start();
                            L.d("seek complete when paused------>>");
                        }
                    }
                    break;
                // Accurate-seek completion is handled as the trigger to reapply the target state and
                // any deferred seek.
                case IMediaPlayer.MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE:
                    checkAndStart(iMediaPlayer);
                    break;
            }
            return false;
        }
    };
    /**
     * If the controller does not report itself prepared for this player, playerWait is called and
     * the state stays PREPARING. Otherwise a stored seek is issued first; playback then starts
     * only if the target is PLAYING. Without a pending seek, it starts unless the target is
     * PAUSED, so a fresh player whose target is still IDLE starts on its own.
     */
    private IMediaPlayer.OnPreparedListener onPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            checkPlayer();
            L.d(mMediaPlayer.getMediaName(iMediaPlayer) + "-->onPrepared---->" + mCurrentState);
            if (clientCallback != null) {
                clientCallback.onVideoPrepare(iMediaPlayer, mMediaPlayer.getMediaName(iMediaPlayer));
            }
            if (mMediaPlayer.isPrepared(iMediaPlayer)) {
                sendCallbackEvent(103);
                mCurrentState = STATE_PREPARED;
                if (seekPosition > 0) {
                    seekTo(seekPosition);
                    if (mMediaPlayer != null && mTargetState == STATE_PLAYING) {
                        start();
                    }
                } else if (mTargetState != STATE_PAUSED) {
                    start();
                }
            } else {
                mMediaPlayer.playerWait(iMediaPlayer);
            }
        }
    };

    /**
     * Runs after an accurate seek completes. It reapplies the target state and then issues any
     * seek stored while seeking was not possible. Because seekTo resets seekPosition to zero, the
     * next completion reaches seekComplete and posts the seek-complete event.
     */
    private void checkAndStart(IMediaPlayer iMediaPlayer) {
        if (mMediaPlayer.isPrepared(iMediaPlayer)) {
            if (mCurrentState == STATE_PLAYBACK_COMPLETED) {
                return;
            }
            if (mTargetState == STATE_PAUSED) {
                pause();
            } else if (mTargetState == STATE_PLAYING){
                start();
            }
            if (this.seekPosition > 0) {
                seekTo(seekPosition);
            } else {
                seekComplete();
            }
        } else {
            mMediaPlayer.playerWait(iMediaPlayer);
        }
    }

    private void checkPlayer() {
        mMediaPlayer.checkPlayer();
    }

    /**
     * Removing any pending tick before posting keeps at most one UPDATE_PROGRESS queued; MHandler
     * calls this again after each onProgress, giving a one-second loop that runs until
     * stopUpdateProgress.
     */
    private void updateProgress() {
        stopUpdateProgress();
        handler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);
    }

    private void onProgress() {
        playbackManager.onProgress(getCurrentPosition());
    }

    /**
     * A null controller also counts as not ready, so the getters below return their fallback
     * values instead of calling it.
     */
    private boolean isInPlaybackState() {
        return (mMediaPlayer != null &&
                mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE &&
                mCurrentState != STATE_PREPARING);
    }

    private void stopUpdateProgress() {
        handler.removeMessages(UPDATE_PROGRESS);
    }

    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    private IPlaybackCallback clientCallback;

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public void retryCourse() {
        playbackManager.retryCourse();
    }

    /**
     * The target is recorded even when the player is not ready, so onPrepared or checkAndStart
     * starts playback later.
     */
    @Override
    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            playbackManager.onStart();
            updateProgress();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // Pausing acts only when the controller is actually playing; otherwise just the target
        // changes, which still stops onPrepared from auto-starting.
        if (isInPlaybackState()) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                playbackManager.onPause();
                stopUpdateProgress();
                mCurrentState = STATE_PAUSED;
            }
        }
        mTargetState = STATE_PAUSED;
    }

    @Override
    public void release() {
        TrackManager.unRegist();
        playbackManager.onPause();
        playbackManager.release();
        // Removing callbacks and messages with a null token also drops the delayed resume
        // runnables queued by syncPause.
        handler.removeCallbacksAndMessages(null);
        mMediaPlayer.release();
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            // Returns 0 before the player is ready, which onProgress and onCourseReady then use as
            // the current position.
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        // Returns -1 while the player is not ready, unlike getCurrentPosition, which returns 0.
        if (isInPlaybackState()) {
            return mMediaPlayer.getDuration();
        }
        return -1;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mMediaPlayer.getBufferPercentage();
    }

    @Override
    public boolean canPause() {
        return mMediaPlayer.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return mMediaPlayer.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return mMediaPlayer.canSeekForward();
    }

    @Override
    public void seekTo(int pos) {
        // Negative positions are ignored. For example, seekTo(60000) during PREPARING stores 60000
        // in seekPosition, and onPrepared issues it once the state is PREPARED.
        if (pos < 0) return;
        if (isInPlaybackState() && mMediaPlayer.isPrepared(null)) {
            // Clears the queued progress tick so a stale tick cannot report a position from before
            // the seek.
            handler.removeMessages(UPDATE_PROGRESS);
            // The seek-start event and the stopped progress tick here pair with seekComplete,
            // which runs from checkAndStart after the accurate seek finishes.
            onStartSeek(pos);
            mMediaPlayer.seekTo(pos);
            playbackManager.seekTo(pos);
            seekPosition = 0;
        } else {
            L.d("seekTo----going:pos|" + TimeUtil.stringForTime(pos));
            seekPosition = pos;
        }
    }

    private void seekComplete() {
        L.e("seek----------------complete");
        sendCallbackEvent(101);
    }

    private void onStartSeek(int pos) {
        stopUpdateProgress();
        sendCallbackEvent(100);
        L.e("seek----------------start" + "pos|" + TimeUtil.stringForTime(pos));
    }

    /**
     * The player is held through a WeakReference, so queued messages do not keep it alive; if it
     * has been collected, the message is dropped, with the instrumentation end call still made on
     * that early return.
     */
    @Instrumented
    public static class MHandler extends Handler {
        private WeakReference<PlaybackPlayer> playerRef;

        private MHandler(PlaybackPlayer player) {
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            PlaybackPlayer player = playerRef.get();
            if (player == null) {
                AsynchronousInstrumentation.handlerMessageEnd();
                return;
            }
            switch (msg.what) {
                case CALLBACK_CLIENT_ERROR:
                    player.sendError((ErrorInfo) msg.obj);
                    break;
                case CALLBACK_CLIENT_EVENT:
                    player.sendEventInfo(msg.arg1);
                    break;
                // Each tick reports progress and then queues the next tick one second later.
                case UPDATE_PROGRESS:
                    player.onProgress();
                    player.updateProgress();
                    break;
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    }

    private void sendCallbackError(int errorCode) {
        sendCallbackError(errorCode, null);
    }

    /**
     * Errors are wrapped in ErrorInfo and delivered through the handler rather than directly; the
     * one-argument overload passes a null message.
     */
    private void sendCallbackError(int errorCode, String msg) {
        handler.sendMessage(handler.obtainMessage(CALLBACK_CLIENT_ERROR, ErrorInfo.create(errorCode, msg)));
    }

    private void sendCallbackEvent(int eventCode) {
        handler.sendMessage(handler.obtainMessage(CALLBACK_CLIENT_EVENT, eventCode, 0));
    }

    /**
     * clientCallback is null checked here, as in the listeners.
     */
    private void sendEventInfo(int what) {
        if (clientCallback != null) {
            clientCallback.onEventInfo(what);
        }
    }

    /**
     * The error is sent to the tracker with its code and message even when no client callback is
     * set.
     */
    private void sendError(ErrorInfo errorInfo) {
        if (clientCallback != null) {
            clientCallback.onError(errorInfo);
        }
        TrackInfo info = TrackInfo.create(102);
        info.put(errorInfo.code, errorInfo.msg);
        TrackManager.track(info);
    }

    @Override
    public long getStartTime() {
        // Uses the first media entry's startTime and returns 0 when the media info, its list or
        // its first entry is missing.
        if (mediaInfo != null) {
            if (mediaInfo.media != null && mediaInfo.media.size() > 0 && mediaInfo.media.get(0) != null) {
                return mediaInfo.media.get(0).startTime;
            }
        }
        return 0;
    }

    /**
     * Field initializers run before the constructor body, so the handler exists before initPlayer.
     * Because it uses Handler's default constructor, it is bound to the Looper of the thread that
     * constructs the player.
     */
    private MHandler handler = new MHandler(this);

    @Override
    public void onCourseDataInfo(List<PPTInfo> list) {
        pptInfoList = list;
    }

    @Override
    public List<PPTInfo> getPPTInfo() {

        return pptInfoList;
    }

    @Override
    public void onCourseLoading(MediaController.MediaPlayerControl mediaPlayerControl) {

    }

    @Override
    public void onCourseReady(MediaController.MediaPlayerControl mediaPlayerControl) {
        int pos = getCurrentPosition();
        // The course player is re-seeked only when it drifts more than 2000 from the video. For
        // example, course 10000 and video 13000 differ by 3000, so the course seeks to 13000; at
        // 11500 the difference of 1500 leaves it alone.
        if (Math.abs(mediaPlayerControl.getCurrentPosition() - getCurrentPosition()) > 2000) {
            mediaPlayerControl.seekTo(pos);
        }
    }

    @Override
    public void onCourseShown() {
        sendCallbackEvent(107);
    }

    @Override
    public void onCourseError(int code) {
        sendCallbackError(code);
    }

    /**
     * mCurrentState is left unchanged here; the prepared listener later sets PREPARED and applies
     * the target state.
     */
    @Override
    public void retry() {
        L.e("retry------------->");
        mMediaPlayer.retry();
        mMediaPlayer.prepare();
    }

    @Override
    public void syncSeek(MediaController.MediaPlayerControl controller, int time) {
        L.d("onSyncSeek------start:" + TimeUtil.stringForTime(time));
        // The seek follows the same path as a user seek, so it is stored in seekPosition if the
        // player is not yet ready.
        seekTo(time);
        TrackInfo info = TrackInfo.create(103);
        info.put("type", SyncInfo.SYNC_SEEK);
        info.put("duration", time);
        TrackManager.track(info);
    }

    /**
     * Each companion control is paused and resumed after its time plus 100, unless this player has
     * paused in the meantime. The one-element array is a mutable counter shared by the runnables,
     * so onSyncComplete fires once, after the last one. For example, times 500 and 1200 resume at
     * 600 and 1300, with completion at 1300. Nothing runs, and syncComplete is never called, when
     * the list is empty or this player is already PAUSED.
     */
    @Override
    public void syncPause(List<SyncInfo.SyncModel> list, final ISyncControl.ISyncComplete syncComplete) {
        if (list == null || list.size() == 0) return;
        final int[] count = {list.size()};
        if (mCurrentState != STATE_PAUSED) {
            for (final SyncInfo.SyncModel model : list) {
                model.playerControl.pause();
                // The runnables run on the handler's thread, so their decrements of the shared
                // counter happen one at a time.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurrentState != STATE_PAUSED) {
                            model.playerControl.start();
                        }
                        count[0]--;
                        if (count[0] == 0) {
                            L.d("onSyncStart------onSyncComplete" + model.time);
                            syncComplete.onSyncComplete();
                        }
                    }
                }, model.time + 100);
                TrackInfo info = TrackInfo.create(103);
                info.put("type", SyncInfo.SYNC_PAUSE);
                info.put("duration", model.time);
                TrackManager.track(info);
            }
        }
    }
}
