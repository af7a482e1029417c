/*
 * Extends GSYVideoPlayer with a per-instance MediaPlayerManager and a state hook that reports
 * errors and forwards every state to an optional listener. It also adds settings for scale type,
 * screen-on and keeping the last frame. releaseVideos frees the player's own manager after the
 * base release.
 */
package com.cyvonex.appengine.media;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;

import com.cyvonex.vipenglish.media.callback.OnStateListener;
import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYVideoViewBridge;

import unnamed.MediaPlayerManager;

/**
 * A native player window of the engine, on the app's GSY player fork. Each window plays through
 * its own media manager, so several windows of a room play at once; every state change goes to
 * the status listener.
 */
public abstract class BaseEnginePlayer extends GSYVideoPlayer {

    protected boolean mLockCurScreen;
    /**
     * Created on the first getGSYVideoManager call and kept for the life of the player; null until
     * then.
     */
    private MediaPlayerManager mManager;
    private OnStateListener mStatusListener;
    private ScaleType mScaleType = ScaleType.TYPE_DEFAULT;
    private boolean mClearScreenOn = true;
    private boolean mKeepLastFrame;

    public BaseEnginePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseEnginePlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public BaseEnginePlayer(Context context) {
        super(context);
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        if (mManager == null) {
            mManager = new MediaPlayerManager();
        }
        // initContext is given the application context rather than the activity, and its return
        // value is the bridge the base player works through.
        return mManager.initContext(getContext().getApplicationContext());
    }

    @Override
    public void setStateAndUi(int state) {
        super.setStateAndUi(state);
        // The base handles the state first; on error, onPlayError receives mOriginUrl before the
        // listener gets the state.
        if (state == CURRENT_STATE_ERROR) {
            onPlayError(mOriginUrl);
        }
        if (mStatusListener != null) {
            mStatusListener.setState(state);
        }
    }

    @Override
    public void startPrepare() {
        super.startPrepare();
        // Runs only when isClearScreenOn(false) was called and the player's context is an
        // Activity; the flag is cleared after super.startPrepare has run, so it is off once
        // preparing starts.
        if (!mClearScreenOn && getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** Called when playing fails (the window's URL). */
    public void onPlayError(String url) {
    }

    public void setStatusListener(OnStateListener listener) {
        mStatusListener = listener;
    }

    public void setType(ScaleType type) {
        mScaleType = type;
        // The show type is set through a static GSYVideoType call rather than on this instance,
        // and requestLayout then measures again with it.
        com.cyvonex.vipenglish.gsyvideoplayer.utils.GSYVideoType.setShowType(type.showType);
        requestLayout();
    }

    public ScaleType getType() {
        return mScaleType;
    }

    /** Whether playing keeps the screen on (true, the fork's default) or leaves it to the room. */
    public void isClearScreenOn(boolean clearScreenOn) {
        mClearScreenOn = clearScreenOn;
    }

    /** Whether the last frame stays in the window after playing ends (kept for the room). */
    public void setKeepLastFrame(boolean keepLastFrame) {
        mKeepLastFrame = keepLastFrame;
    }

    public boolean isKeepLastFrame() {
        return mKeepLastFrame;
    }

    /** The URL to play: an absent one plays nothing. */
    protected String checkUrl(String url) {
        // A null URL becomes an empty string, so callers never pass null further on.
        return url == null ? "" : url;
    }

    public void setSpeedPlaying(float speed, boolean soundTouch) {
        setSpeed(speed, soundTouch);
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public void releaseVideos() {
        super.releaseVideos();
        // Null means getGSYVideoManager was never called, so there is no kernel to release.
        if (mManager != null) {
            mManager.releaseKernel();
        }
    }
}
