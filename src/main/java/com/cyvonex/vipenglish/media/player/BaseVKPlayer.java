/*
 * Extends a StandardGSYVideoPlayer video view with start helpers, buffering and error hooks, a
 * fullscreen setup and an optional stall watchdog. The startPlay and setUp variants turn a null
 * URL into an empty string and go through a setUp that adds a fixed Referer header. Every state
 * change passes through setStateAndUi, which notifies the state listener, applies the one-shot
 * resume flag, caches the duration and drives the watchdog. When status checking is on, a Timer
 * ticks every 5 s and posts checkError to mHandler. checkError calls PlayingListener.onError once
 * both surface updates and the entry into playing are stale. Several VideoAllCallBack instances
 * share one dynamic proxy installed as the superclass callback.
 */
package com.cyvonex.vipenglish.media.player;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.com.cyvonex.vipenglish.media.R;

import unnamed.MediaPlayerManager;
import com.cyvonex.vipenglish.gsyvideoplayer.listener.VideoAllCallBack;
import com.cyvonex.vipenglish.gsyvideoplayer.utils.Debuger;
import com.cyvonex.vipenglish.gsyvideoplayer.utils.GSYVideoType;
import com.cyvonex.vipenglish.gsyvideoplayer.utils.NetworkUtils;
import com.cyvonex.vipenglish.gsyvideoplayer.utils.OrientationUtils;
import com.cyvonex.vipenglish.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYVideoViewBridge;
import com.cyvonex.vipenglish.media.callback.BufferingUpdateListener;
import com.cyvonex.vipenglish.media.callback.OnStateListener;
import com.cyvonex.vipenglish.media.callback.PreparedListener;
import com.cyvonex.vipenglish.media.callback.RenderViewListener;
import com.cyvonex.vipenglish.media.constant.ScaleType;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.Exo2Player;
import unnamed.EmptyVideoAllCallBack;
import unnamed.PlayStats;
import unnamed.PlayerKernelSwitch;
import unnamed.BackPressGuard;
import unnamed.PlayerLog;

public class BaseVKPlayer extends StandardGSYVideoPlayer {

    private SeekOverListener mSeekOverListener;
    /**
     * True between MEDIA_INFO_BUFFERING_START and MEDIA_INFO_BUFFERING_END, and reset to false on
     * any error.
     */
    public boolean inBuffer;

    public long mDuration;

    public static final int DEFAULT_PLAYER_STATUS = -1;

    private boolean mShowErrorDialog = false;
    private RenderViewListener mRenderViewListener;
    private PlayingListener mPlayingListener;
    private OnStateListener mOnStateListener;
    private boolean mIsClearScreenOn = true;
    private boolean mIsResumeOnPause;
    /**
     * When false, auto-completion removes the render views from mTextureViewContainer.
     */
    private boolean mIsKeepLastFrame;
    /**
     * Gates the whole watchdog: exePlayingCheck and startCheck do nothing while it is false.
     */
    private boolean mIsCheckPlayingStatus;
    /**
     * Built with the no-argument Handler, so it is bound to the looper of the thread that
     * constructed the view; timer ticks post here so checkError runs on that thread, not on the
     * Timer thread.
     */
    private Handler mHandler = new Handler();
    //异常状态的检查逻辑
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Prevents a second TimerTask from being scheduled while one is already running.
     */
    private boolean mIsStartCheck;
    /**
     * Time in ms when playing was last entered, or -1 when the player is in any other state.
     */
    private long mPlayingStatusTime = -1;
    /**
     * Time in ms of the last surface update; -1 means none yet, which checkError treats as stale
     * (current time minus -1 always exceeds 5000).
     */
    private long mSurfaceUpdateTime = -1;
    private BufferingUpdateListener mBufferListener;

    private VideoAllCallBack proxyCallBack;

    /**
     * Callbacks the proxy fans out to, in insertion order; allocated in init.
     */
    private List<VideoAllCallBack> mCallbackList;

    /**
     * Bound to the main looper; used only to defer changes to mPreparedListeners.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private final List<PreparedListener> mPreparedListeners = new ArrayList<>();

    private OnChangeScreenStatusListener screenStatusListener;

    private OrientationUtils orientationUtils;

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        mSurfaceUpdateTime = System.currentTimeMillis();
    }

    public BaseVKPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public BaseVKPlayer(Context context) {
        super(context);
    }

    public BaseVKPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void init(Context context) {
        super.init(context);
        mCallbackList = new ArrayList<>();
    }

    /**
     * 播放错误回调
     */
    public interface PlayingListener {
        void onError();
    }

    /**
     * seek操作后回调
     */
    public interface SeekOverListener {
        void seekOver();
    }

    /**
     * 设置播放异常监听
     */
    public void setPlayingErrorListener(PlayingListener listener) {
        mPlayingListener = listener;
    }

    /**
     * seek操作后回调监听
     */
    public void setSeekOverListener(SeekOverListener listener) {
        this.mSeekOverListener = listener;
    }

    /**
     * 后续状态是否需要恢复
     */
    public void setNextStatusResume(boolean needIntercept) {
        // The flag is consumed by the next setStateAndUi: if that state is pause, playback resumes
        // at once; any other state just clears it.
        mIsResumeOnPause = needIntercept;
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        PlayStats.report("setUp", url, null);
        Map<String, String> allRequestHeaders = new HashMap<>();
        allRequestHeaders.put("Referer", "http://www.media-site.example");
        return setUp(checkUrl(url), cacheWithPlay, null, allRequestHeaders, title);
    }

    /**
     * 静音设置播放
     */
    public boolean isMute() {
        // Only a MediaPlayerManager bridge keeps a mute setting; with any other bridge isMute
        // reports false and setMute does nothing.
        GSYVideoViewBridge bridge = getGSYVideoManager();
        if (bridge instanceof MediaPlayerManager) {
            return ((MediaPlayerManager) bridge).isNeedMute();
        }
        return false;
    }

    /**
     * 静音设置播放
     */
    public void setMute(boolean needMute) {
        GSYVideoViewBridge bridge = getGSYVideoManager();
        if (bridge instanceof MediaPlayerManager) {
            ((MediaPlayerManager) bridge).setNeedMute(needMute);
        }
    }


    @Override
    public void setStateAndUi(int state) {
        super.setStateAndUi(state);
        if (mOnStateListener != null) {
            mOnStateListener.setState(state);
        }
        // The pause state combined with the resume flag resumes playback at once; the flag is
        // cleared below after any state change, so it affects only the next transition.
        if (getCurrentState() == CURRENT_STATE_PAUSE && mIsResumeOnPause) {
            PlayerLog.w("EmptyPlayer", " mIsResumeOnPause 生效===================tag:" + getTag());
            onVideoResume();
        } else if (getCurrentState() == CURRENT_STATE_PLAYING) {
            // Duration is cached on entering the playing state so onAutoCompletion can report it
            // after the player has finished.
            mDuration = getDuration();
        }
        mIsResumeOnPause = false;
        // Starts the stall check on entering the playing state and resets the playing timestamp
        // for every other state.
        exePlayingCheck();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dk_media_media_common_player_layout;
    }

    @Override
    public void startPrepare() {
        super.startPrepare();
    }

    /**
     * 是否开启播放状态异常检查
     */
    public void setPlayingStatusCheck(boolean isCheck) {
        mIsCheckPlayingStatus = isCheck;
    }

    /**
     * startAfterPrepared 作用相同
     */
    @Override
    public void setStartAfterPrepared(boolean startAfterPrepared) {
        super.setStartAfterPrepared(startAfterPrepared);
    }

    public void setStatusListener(OnStateListener listener) {
        mOnStateListener = listener;
    }

    public OnStateListener getStatusListenr() {
        return mOnStateListener;
    }

    /**
     * 是否显示错误弹窗
     */
    public void setShowErrorDialog(boolean showDialog) {
        mShowErrorDialog = showDialog;
    }


    /**
     * 缓冲状态监听
     */
    public void setBufferingUpdateListener(BufferingUpdateListener listener) {
        mBufferListener = listener;
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
    }

    @Override
    public void onPrepared() {
        // Listeners run after the base class has handled preparation, in the order they were
        // added.
        super.onPrepared();

        for (PreparedListener preparedListener : mPreparedListeners) {
            preparedListener.onPrepared();
        }
    }

    /**
     * Posting at the front of the main queue delays the change to the next loop turn but ahead of
     * other pending messages. Use these posted variants from inside a PreparedListener callback:
     * changing the list while onPrepared iterates it throws ConcurrentModificationException.
     */
    public void addPreparedListener(PreparedListener preparedListener) {
        handler.postAtFrontOfQueue(() -> mPreparedListeners.add(preparedListener));
    }


    /**
     * Changes the list at once; calling it during the onPrepared loop throws
     * ConcurrentModificationException.
     */
    public void addPreparedListenerNow(PreparedListener preparedListener) {
        mPreparedListeners.add(preparedListener);
    }

    public void removePreparedListenerNow(PreparedListener preparedListener) {
        mPreparedListeners.remove(preparedListener);
    }

    public void removePreparedListener(PreparedListener preparedListener) {
        handler.postAtFrontOfQueue(() -> mPreparedListeners.remove(preparedListener));
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        String errorInfo = "onError:" + what + "  " + extra + " tag:" + getTag() + "  playTag:" + getPlayTag();
        PlayerLog.i("EmptyPlayer", errorInfo);
        PlayStats.report(errorInfo, getUrl(), "error");
        inBuffer = false;
        // Of all error codes, only -192 is forwarded to the buffer listener; every error is logged
        // and reported.
        if (what == -192 && mBufferListener != null) {
            mBufferListener.onError();
        }
    }

    @Override
    public void onAutoCompletion() {
        // Publishes the completed state before the rest of completion so state listeners and the
        // stall check see the end first.
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        // Resets the stored position so the next start begins from zero.
        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;

        if (!mIsKeepLastFrame) {
            if (mTextureViewContainer.getChildCount() > 0) {
                mTextureViewContainer.removeAllViews();
            }
        }
        // Outside fullscreen the manager's last listener is dropped, so completion ends this
        // view's link to the shared manager.
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setLastListener(null);
        }

        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        // Clearing FLAG_KEEP_SCREEN_ON is wrapped so that a window failure cannot break the rest
        // of completion.
        if (mContext instanceof Activity) {
            try {
                ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        releaseNetWorkState();

        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            Debuger.printfLog("onAutoComplete");
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
        // Marks the view as not having played, so the next start counts as fresh.
        mHadPlay = false;

        //播放完成, 一定会回调。
        if (mIsCheckPlayingStatus) {
            PlayerLog.w("ReplayVideoControl", "onAutoCompletion  destroyPlayingCheck tag:" + getTag());
            destroyPlayingCheck();
        }

        //回调播放器进度信息
        if (mGSYVideoProgressListener != null) {
            // Uses mDuration for both of the last two arguments; the first two are 0.
            mGSYVideoProgressListener.onProgress(0, 0, mDuration, mDuration);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        PlayerLog.i("EmptyPlayer", "onInfo what:" + what + " extra:" + extra);
        // Only the buffering start and end codes change inBuffer; every other code is just logged.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            inBuffer = true;
            if (mBufferListener != null) {
                mBufferListener.onBufferStart();
            }

        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            inBuffer = false;
            if (mBufferListener != null) {
                mBufferListener.onBufferEnd();
            }
        }
    }


    @Override
    public void onBufferingUpdate(int percent) {
        super.onBufferingUpdate(percent);
        PlayerLog.i("EmptyPlayer", "onBufferingUpdate percent:" + percent + " mBufferListener: " + mBufferListener);
        if (mBufferListener != null) {
            mBufferListener.onUpdate(percent);
        }
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
        // The message depends on network availability and is only passed to PlayStats.report;
        // nothing is reported when error dialogs are off.
        if (mShowErrorDialog) {
            String msg;
            if (NetworkUtils.isAvailable(mContext)) {
                msg = "数据异常，请稍后重试";
            } else {
                msg = "网络异常，检查一下网络连接吧";
            }
            PlayStats.report(msg, getUrl(), "error");
        }

    }


    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
        // Runs after the base class has finished the seek.
        if (mSeekOverListener != null) {
            mSeekOverListener.seekOver();
        }
    }

    @Override
    public void releaseVideos() {
        super.releaseVideos();
        // Stops the watchdog, then disables and drops the orientation helper, so a later
        // setUpWithFull builds a new one.
        destroyPlayer();

        if (orientationUtils != null) {
            orientationUtils.setEnable(false);
            orientationUtils.releaseListener();
            orientationUtils = null;
        }
    }

    @Override
    public void addTextureView() {
        super.addTextureView();
        if (mRenderViewListener != null) {
            if (mTextureView.getShowView() != null) {
                final View view = mTextureView.getShowView();
                // A one-shot layout listener: it reports the render view's size after its first
                // layout, then unregisters so later layouts do not report again. Nothing is
                // registered if no render listener is set or the render view is null.
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mRenderViewListener.onGetSize(view.getWidth(), view.getHeight());
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

            }
        }
    }

    public void destroyPlayer() {
        destroyPlayingCheck();
    }

    public void addVideoAllCallBack(VideoAllCallBack callback) {
        // Null is ignored; removeVideoCallBack relies on this to clear the proxy without adding
        // anything.
        if (null == callback)
            return;
        mCallbackList.add(callback);

        if (proxyCallBack == null) {
            // One proxy is built lazily and installed once; every later callback only joins
            // mCallbackList, and each call fans out to all of them in order before the
            // EmptyVideoAllCallBack, whose result is returned.
            proxyCallBack = (VideoAllCallBack) Proxy.newProxyInstance(VideoAllCallBack.class.getClassLoader(), new Class[]{VideoAllCallBack.class}, new InvocationHandler() {
                private final EmptyVideoAllCallBack defaultCallBack = new EmptyVideoAllCallBack();

                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    for (VideoAllCallBack callBack : mCallbackList) {
                        method.invoke(callBack, args);
                    }
                    return method.invoke(defaultCallBack, args);
                }
            });
            super.setVideoAllCallBack(proxyCallBack);
        }

    }

    @Override
    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        super.setVideoAllCallBack(videoAllCallBack);
    }

    public void removeVideoCallBack(VideoAllCallBack callback) {
        mCallbackList.remove(callback);
        if (mCallbackList.size() == 0) {
            proxyCallBack = null;
            // Passing null returns immediately, so clearing the proxy only makes the next add build
            // and install a fresh proxy; the old proxy stays installed and iterates the now empty
            // list.
            addVideoAllCallBack(null);
        }
    }

    public View getRenderView() {
        return mTextureView.getShowView();
    }

    public void setRenderViewListener(RenderViewListener listener) {
        mRenderViewListener = listener;
    }

    @Deprecated
    public void isClearScreenOn(boolean clearScreenOn) {
        mIsClearScreenOn = clearScreenOn;
    }

    @Deprecated
    public void setKeepLastFrame(boolean keep) {
        mIsKeepLastFrame = keep;
    }


    public boolean isPrepared() {
        return mHadPrepared;
    }

    @NonNull
    private String checkUrl(String url) {
        return url == null ? "" : url;
    }

    public String getUrl() {
        return mOriginUrl;
    }

    public void startPlay(String source) {
        // Always starts once prepared, with the default scale type.
        setStartAfterPrepared(true);
        startPlay(checkUrl(source), ScaleType.TYPE_DEFAULT);
    }

    public void startPlay(String source, ScaleType scaleType) {
        // Resets the kernel choice to null before setting up. The show type is set after playback
        // starts; setType changes a static setting in GSYVideoType.
        PlayerKernelSwitch.setPlayerClass(null);
        setUp(checkUrl(source), true, "");
        startPlayLogic();
        setType(scaleType);
    }

    public void startPlayWithExo2(String source) {
        // Selects Exo2Player as the kernel. It does not change the show type, so the last one set
        // stays in effect.
        PlayerKernelSwitch.setPlayerClass(Exo2Player.class);
        startPlayWithLastType(source);
    }

    public void startPlayWithLastType(String source) {
        // Neither the kernel class nor the show type is touched, so both keep their earlier
        // values.
        setStartAfterPrepared(true);
        setUp(checkUrl(source), true, "");
        startPlayLogic();
    }

    public void startPlayWithFull(String fullUrl) {
        // Unlike startPlay, this does not set startAfterPrepared, so the current value of that
        // flag applies.
        setUpWithFull(fullUrl, "");
        startPlayLogic();
    }

    public void startPlayWithFull(String fullUrl, String title) {
        setUpWithFull(fullUrl, title);
        startPlayLogic();
    }

    public void setType(ScaleType scaleType) {
        // Maps each ScaleType to the matching static GSYVideoType show type; any value outside
        // these three cases leaves it unchanged.
        switch (scaleType) {
            case TYPE_MATCH: {
                GSYVideoType.setShowType(GSYVideoType.SCREEN_MATCH_FULL);
                break;
            }
            case TYPE_FULL: {
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
                break;
            }
            case TYPE_DEFAULT:
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
                break;
        }
    }

    public void setUpWithFull(String fullUrl) {
        setUpWithFull(fullUrl, "");
    }


    public void setUpWithFull(String fullUrl, String title) {

        // Always resets the show type to default. If the layout has no fullscreen button, the
        // method stops after setUp and adds no rotation, callback or lock settings.
        setUp(checkUrl(fullUrl), true, title);
        setType(ScaleType.TYPE_DEFAULT);
        ImageView fullscreen = getFullscreenButton();
        if (fullscreen == null) {
            return;
        }

        if (orientationUtils == null) {
            // The activity context must be an Activity, or this cast throws; the helper is created
            // once and starts disabled.
            orientationUtils = new OrientationUtils((Activity) getActivityContext(), this);
            orientationUtils.setEnable(false);
        }

        //设置旋转
        fullscreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (orientationUtils != null) {
                    orientationUtils.resolveByClick();
                }

                // A click first lets the helper rotate, then opens fullscreen in the activity.
                startWindowFullscreen(getActivityContext(), true, true);
            }
        });

        // Each call registers another such callback, so calling setUpWithFull repeatedly leaves
        // several in the fan-out list. The callback points BackPressGuard.currentPlayer at this
        // view while it is fullscreen and clears it on exit.
        addVideoAllCallBack(new EmptyVideoAllCallBack() {

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                BackPressGuard.currentPlayer = BaseVKPlayer.this;
            }

            //监听横竖屏切换，更新全屏的
            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                if (null != orientationUtils) {
                    orientationUtils.backToProtVideo();
                }
                BackPressGuard.currentPlayer = null;
            }
        });

        setLockLand(false);
        setAutoFullWithSize(true);
    }


    public interface OnChangeScreenStatusListener {
        void onEnterFullScreen();

        void onQuitFullScreen();
    }

    private void destroyPlayingCheck() {
        // The timer is set to null because a cancelled java.util.Timer cannot schedule again;
        // startCheck then creates a new one.
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mIsStartCheck = false;
        PlayerLog.i("ReplayVideoControl", "检测异常状态结束 tag:" + getTag());
    }

    /**
     * Each new entry into playing restarts the 5 s window by resetting mPlayingStatusTime. Every
     * other state sets it to -1, which turns off the staleness test.
     */
    private void exePlayingCheck() {
        if (!mIsCheckPlayingStatus) {
            return;
        }
        if (getCurrentState() == CURRENT_STATE_PLAYING) {
            startCheck();
            mPlayingStatusTime = System.currentTimeMillis();
        } else {
            mPlayingStatusTime = -1;
        }
    }

    private void startCheck() {
        if (!mIsCheckPlayingStatus) {
            return;
        }
        if (mIsStartCheck) {
            return;
        }
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // The task only posts to mHandler, so checkError reads view state on the handler's thread,
        // not on the Timer thread.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.post(() -> checkErrorFromTimer());
            }

            private void checkErrorFromTimer() {
                checkError();
            }
        };

        // This schedule for checking status working only, every 5 seconds.
        mTimer.schedule(mTimerTask, 0, 5000);
        mIsStartCheck = true;
        PlayerLog.i("ReplayVideoControl", "检测异常状态开始 tag:" + getTag());
    }

    private void checkError() {
        // Acts only while playing. Example: playing entered at t=0, last frame at t=1000, tick at
        // t=7000: the surface is 6000 ms old and the playing state 7000 ms old, both over 5000, so
        // onError fires if a listener is set. It fires again on each later tick until the state
        // changes.
        if (getCurrentState() == CURRENT_STATE_PLAYING) {
            long currentTime = System.currentTimeMillis();
            boolean surfaceStale = (currentTime - mSurfaceUpdateTime > 5 * 1000);
            // Both the last surface frame and entry into playing must be more than 5 s old; a
            // mPlayingStatusTime of -1 (not playing) never counts as stale.
            boolean playingStateStale = (mPlayingStatusTime > 0 && (currentTime - mPlayingStatusTime > 5 * 1000));
            PlayerLog.i("ReplayVideoControl", "检测异常状态逻辑：" + "mPlayingStatusTime:" + mPlayingStatusTime
                    + "  mSurfaceUpdateTime: " + mSurfaceUpdateTime + "  " + "current:" + currentTime + "  " + getTag());
            if (surfaceStale
                    && playingStateStale
                    && mPlayingListener != null) {
                PlayerLog.e("ReplayVideoControl",
                        "发现异常播放状态==================需要处理："
                                + "mPlayingStatusTime:" + mPlayingStatusTime
                                + "  mSurfaceUpdateTime: "
                                + mSurfaceUpdateTime + "  " + "current:"
                                + currentTime + "  "
                                + getTag(), true);
                mPlayingListener.onError();
            }
        }
    }
}
