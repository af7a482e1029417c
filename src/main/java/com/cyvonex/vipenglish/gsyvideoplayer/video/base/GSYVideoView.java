/*
 * Holds one player view's playback state and runs it through a shared manager obtained from
 * getGSYVideoManager. setUp stores the url, startPrepare claims the manager as its listener and
 * starts preparing, and the manager's callbacks move the integer state machine through
 * setStateAndUi. Only the view that is the manager's current listener may touch the shared player,
 * so most steps check isCurrentMediaListener. A pause requested before preparation ends, or a
 * saved position, is kept in fields until the kernel is ready. Subclasses supply the manager, the
 * layout and the UI reaction.
 */
package com.cyvonex.vipenglish.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cyvonex.vipenglish.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.cyvonex.vipenglish.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.cyvonex.vipenglish.gsyvideoplayer.listener.VideoAllCallBack;
import com.cyvonex.vipenglish.gsyvideoplayer.render.GSYRenderView;
import com.cyvonex.vipenglish.gsyvideoplayer.utils.CommonUtil;
import com.cyvonex.vipenglish.gsyvideoplayer.utils.Debuger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The player view's playback state: the url, the manager it plays through, the state machine
 * (normal, preparing, playing, buffering, paused, complete, error) and the kernel's events.
 */
public abstract class GSYVideoView extends FrameLayout implements GSYMediaPlayerListener, GSYRenderView.SurfaceListener {

    /**
     * isInPlayingState and onInfo compare these with >= 0 and > 0, so the initial -1 and NORMAL
     * (0) rank below every active state.
     */
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /**
     * Stays -1 until setUp or setStateAndUi first assigns it.
     */
    protected int mCurrentState = -1;
    protected int mPlayPosition = -22;
    /**
     * Holds the state saved when buffering starts, so it can be restored when buffering ends. -1
     * means no buffering episode is open.
     */
    protected int mBackUpPlayingBufferState = -1;
    /**
     * A position saved on pause, to be replayed by a seek after start or resume. It is zeroed once
     * used.
     */
    protected long mCurrentPosition;
    /**
     * Compared against the clock with a 2000 window in setUp and release. Completion sets it back
     * to 0.
     */
    protected long mSaveChangeViewTIme = 0;
    protected float mSpeed = 1;
    protected boolean mCache = false;
    protected boolean mLooping = false;
    protected boolean mHadPlay = false;
    protected boolean mHadPrepared = false;
    /**
     * When false, onPrepared parks the player in PAUSE instead of starting it.
     */
    protected boolean mStartAfterPrepared = true;
    /**
     * Set when a pause arrives while preparing, and applied once startAfterPrepared runs.
     */
    protected boolean mPauseBeforePrepared = false;
    protected boolean mIfCurrentIsFullscreen = false;
    protected boolean mReleaseWhenLossAudio = true;
    protected boolean mNetChanged = false;
    protected Context mContext;
    protected String mOriginUrl;
    protected String mUrl;
    protected String mTitle = "";
    protected String mPlayTag = "";
    protected File mCachePath;
    protected Map<String, String> mMapHeadData = new HashMap<>();
    protected AudioManager mAudioManager;
    protected VideoAllCallBack mVideoAllCallBack;
    protected GSYVideoProgressListener mGSYVideoProgressListener;
    protected ViewGroup mTextureViewContainer;
    protected GSYRenderView mTextureView;
    protected Surface mSurface;
    protected final Handler mInnerHandler = new Handler(Looper.getMainLooper());

    /**
     * Only a permanent loss triggers release. The release is posted to the view's queue, so it
     * runs on the UI thread after this callback returns.
     */
    protected AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = focusChange -> {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS && mReleaseWhenLossAudio) {
            post(this::releaseVideos);
        }
    };

    public GSYVideoView(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoView(Context context, Boolean fullFlag) {
        super(context);
        // A null fullFlag is treated as false.
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        // Prefers the activity found in the view's context chain, so startPrepare and the
        // completion handlers can toggle the window's keep-screen-on flag.
        mContext = getActivityContext() != null ? getActivityContext() : context;
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public Context getActivityContext() {
        Activity activity = CommonUtil.scanForActivity(getContext());
        return activity != null ? activity : getContext();
    }

    public abstract int getLayoutId();

    public abstract GSYVideoViewBridge getGSYVideoManager();

    public abstract void setStateAndUi(int state);

    public abstract void startPlayLogic();

    public abstract void releaseVideos();

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, null, title);
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mOriginUrl = url;
        // The url and cache settings are stored before this check, but a refusal keeps the old
        // mUrl and state. If the timestamp is 0, the elapsed time is the whole clock value, so the
        // check never refuses.
        if (isCurrentMediaListener() && (System.currentTimeMillis() - mSaveChangeViewTIme) < 2000) {
            return false;
        }
        mCurrentState = CURRENT_STATE_NORMAL;
        mUrl = url;
        mTitle = title;
        if (mapHeadData != null) {
            mMapHeadData.clear();
            mMapHeadData.putAll(mapHeadData);
        }
        // A fullscreen view resets its UI at once. Other views only mark the state as normal.
        if (mIfCurrentIsFullscreen) {
            setStateAndUi(CURRENT_STATE_NORMAL);
        }
        return true;
    }

    protected void prepareVideo() {
        startPrepare();
    }

    public void startPrepare() {
        // Any other view holding the manager is told it completed, so it resets before this view
        // takes over the shared player.
        if (getGSYVideoManager().listener() != null && getGSYVideoManager().listener() != this) {
            getGSYVideoManager().listener().onCompletion();
        }
        // The listener is set before prepare, so the kernel's callbacks for this url reach this
        // view.
        getGSYVideoManager().setListener(this);
        getGSYVideoManager().setPlayTag(mPlayTag);
        getGSYVideoManager().setPlayPosition(mPlayPosition);
        mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (mContext instanceof Activity) {
            try {
                ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Clears any buffering state left from a previous play.
        mBackUpPlayingBufferState = -1;
        getGSYVideoManager().prepare(getContext(), mUrl, mMapHeadData, mLooping, mSpeed);
        // The state moves to PREPAREING after prepare is issued. onPrepared only acts while the
        // state is PREPAREING.
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    @Override
    public void onPrepared() {
        // Drops a prepared event arriving after a reset, error or completion.
        if (mCurrentState != CURRENT_STATE_PREPAREING) return;
        mHadPrepared = true;
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            Debuger.printfLog("onPrepared");
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
        // The flag is set first, so onVideoPause sees a prepared player. Its isPlaying check
        // decides whether it stores a position.
        if (!mStartAfterPrepared) {
            setStateAndUi(CURRENT_STATE_PAUSE);
            onVideoPause();
            return;
        }
        startAfterPrepared();
    }

    public void startAfterPrepared() {
        // If startAfterPrepared is called before the kernel is ready, it restarts preparation
        // instead of starting.
        if (!mHadPrepared) {
            prepareVideo();
            return;
        }
        try {
            if (getGSYVideoManager() != null) {
                getGSYVideoManager().start();
            }
            setStateAndUi(CURRENT_STATE_PLAYING);
            // A saved position, for example 15000 from an earlier pause, is sought once right
            // after start and then cleared, so a later start begins normally.
            if (getGSYVideoManager() != null && mCurrentPosition > 0) {
                getGSYVideoManager().seekTo(mCurrentPosition);
                mCurrentPosition = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The render view is rebuilt after start. The surface reaches the manager through
        // onSurfaceAvailable.
        addTextureView();
        mHadPlay = true;
        // Applies a pause that was requested while preparing, now that the player is running.
        if (mPauseBeforePrepared) {
            onVideoPause();
            mPauseBeforePrepared = false;
        }
    }

    public void addTextureView() {
        if (mTextureViewContainer == null) {
            return;
        }
        // Each play gets a fresh render view, so any earlier one is removed first.
        if (mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        mTextureView = new GSYRenderView();
        mTextureView.addView(getContext(), mTextureViewContainer, this);
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        mSurface = surface;
        // Non-owning views keep the surface but do not hand it to the shared player.
        if (isCurrentMediaListener()) {
            getGSYVideoManager().setDisplay(surface);
        }
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
    }

    @Override
    public void onSurfaceDestroyed(Surface surface) {
        // Detaches the display only if this view owns the manager, so another view's output is
        // left alone.
        if (isCurrentMediaListener()) {
            getGSYVideoManager().setDisplay(null);
        }
        mSurface = null;
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        // The listener is kept here, unlike in onCompletion, so the view still owns the manager
        // after playing to the end. A non-fullscreen view clears only the last listener.
        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;
        if (mTextureViewContainer != null && mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setLastListener(null);
        }
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        if (mContext instanceof Activity) {
            ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        releaseNetWorkState();
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
        mHadPlay = false;
    }

    @Override
    public void onCompletion() {
        // Captured before the listener is cleared below, so the completion callback still fires
        // for the view that owned the manager.
        boolean isCurrent = isCurrentMediaListener();
        setStateAndUi(CURRENT_STATE_NORMAL);
        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;
        if (mTextureViewContainer != null && mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setListener(null);
            getGSYVideoManager().setLastListener(null);
        }
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        if (mContext instanceof Activity) {
            ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        releaseNetWorkState();
        if (mVideoAllCallBack != null && isCurrent) {
            mVideoAllCallBack.onComplete(mOriginUrl, mTitle, this);
        }
        mHadPlay = false;
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onError(int what, int extra) {
        // The first error after a network change is swallowed once and the flag is cleared.
        if (mNetChanged) {
            mNetChanged = false;
            return;
        }
        // Errors whose code is 38 or -38 leave the state and callbacks untouched.
        if (what != 38 && what != -38) {
            setStateAndUi(CURRENT_STATE_ERROR);
            if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, this);
            }
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            // Example: while PLAYING (2), the backup becomes 2 and the state becomes 3. A second
            // buffering start would save 3, which the end branch maps back to 2.
            mBackUpPlayingBufferState = mCurrentState;
            // The condition requires that play has happened, the player is not still preparing,
            // and the state is above NORMAL. The initial -1 and NORMAL are thereby excluded.
            if (mHadPlay && mCurrentState != CURRENT_STATE_PREPAREING && mCurrentState > 0) {
                setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
            }
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (mBackUpPlayingBufferState != -1) {
                if (mBackUpPlayingBufferState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                    mBackUpPlayingBufferState = CURRENT_STATE_PLAYING;
                }
                if (mHadPlay && mCurrentState != CURRENT_STATE_PREPAREING && mCurrentState > 0) {
                    setStateAndUi(mBackUpPlayingBufferState);
                }
                // Reset even when the state was not restored, so a stray end event does nothing.
                mBackUpPlayingBufferState = -1;
            }
        }
    }

    @Override
    public void onVideoSizeChanged() {
    }

    @Override
    public void onBackFullscreen() {
    }

    @Override
    public void onVideoPause() {
        // While preparing, isPlaying is usually false, so only this flag records the request.
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
        }
        try {
            if (getGSYVideoManager() != null && getGSYVideoManager().isPlaying()) {
                setStateAndUi(CURRENT_STATE_PAUSE);
                // The position is read before pausing, so a resume can seek back to it.
                mCurrentPosition = getGSYVideoManager().getCurrentPosition();
                getGSYVideoManager().pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoResume() {
        onVideoResume(true);
    }

    @Override
    public void onVideoResume(boolean seek) {
        // A resume cancels any pause that is still pending from the preparing phase.
        mPauseBeforePrepared = false;
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            try {
                // Only a paused view resumes. When seek is false, playback continues from wherever
                // the kernel stopped.
                if (mCurrentPosition >= 0 && getGSYVideoManager() != null) {
                    if (seek) {
                        getGSYVideoManager().seekTo(mCurrentPosition);
                    }
                    getGSYVideoManager().start();
                    setStateAndUi(CURRENT_STATE_PLAYING);
                    // Focus is requested again only when focus loss does not release the player,
                    // because otherwise it is requested in startPrepare.
                    if (mAudioManager != null && !mReleaseWhenLossAudio) {
                        mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }
                    mCurrentPosition = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void releaseNetWorkState() {
    }

    /**
     * Whether the shared manager is now talking to this view.
     */
    protected boolean isCurrentMediaListener() {
        return getGSYVideoManager().listener() != null && getGSYVideoManager().listener() == this;
    }

    public void release() {
        mSaveChangeViewTIme = 0;
        // The timestamp is zeroed first, so the elapsed test passes and releaseVideos runs
        // whenever this view owns the manager.
        if (isCurrentMediaListener() && (System.currentTimeMillis() - mSaveChangeViewTIme) > 2000) {
            releaseVideos();
        }
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isInPlayingState() {
        // True for PREPAREING, PLAYING, buffering and PAUSE. False for -1, NORMAL, AUTO_COMPLETE
        // and ERROR.
        return (mCurrentState >= 0 && mCurrentState != CURRENT_STATE_NORMAL
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE && mCurrentState != CURRENT_STATE_ERROR);
    }

    public long getCurrentPositionWhenPlaying() {
        long position = 0;
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            try {
                position = getGSYVideoManager().getCurrentPosition();
            } catch (Exception e) {
                return position;
            }
        }
        // When the kernel reports 0, for example before a saved position has been sought, the
        // saved position is shown instead.
        if (position == 0 && mCurrentPosition > 0) {
            return mCurrentPosition;
        }
        return position;
    }

    public long getDuration() {
        try {
            return getGSYVideoManager().getDuration();
        } catch (Exception e) {
            return 0;
        }
    }

    public void seekTo(long position) {
        try {
            // Positions of 0 or below are ignored, so this never seeks to the start.
            if (getGSYVideoManager() != null && position > 0) {
                getGSYVideoManager().seekTo(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSpeed(float speed, boolean soundTouch) {
        // Kept locally, so the next prepare in startPrepare uses the same speed.
        mSpeed = speed;
        if (getGSYVideoManager() != null) {
            getGSYVideoManager().setSpeed(speed, soundTouch);
        }
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setStartAfterPrepared(boolean startAfterPrepared) {
        mStartAfterPrepared = startAfterPrepared;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    /**
     * The key of the manager entry this view plays through (players with their own managers).
     */
    public String getKey() {
        // The tag and the list position are concatenated, for example "list" and 3 give "list3".
        return mPlayTag + mPlayPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        mReleaseWhenLossAudio = releaseWhenLossAudio;
    }

    protected boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}
