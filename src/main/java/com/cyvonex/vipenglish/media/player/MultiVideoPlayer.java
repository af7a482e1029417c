/*
 * Extends BaseVKPlayer so that each instance drives its own player manager from MediaCache,
 * created on demand under getKey() and removed and released in releaseVideos. It also records the
 * last buffering percent, stores a start position in the base's mCurrentPosition, and keeps an
 * accurate-seek flag for callers. When a WifiDialogListener is set, the player builds the
 * mobile-data prompt itself and leaves showing it to the listener.
 */
package com.cyvonex.vipenglish.media.player;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;

import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYVideoViewBridge;
import com.cyvonex.vipenglish.media.callback.WifiDialogListener;

import unnamed.MediaCache;
import unnamed.MediaPlayerManager;

/**
 * A player of which several run side by side (H5 media windows, preloaded clips), each on its own
 * engine: it keeps its buffered percentage, can start at a position, and hands its mobile-data
 * prompt to a listener.
 */
public class MultiVideoPlayer extends BaseVKPlayer {
    /**
     * The last percent passed to onBufferingUpdate, 0 until the first update.
     */
    private int mBufferPoint;
    /**
     * Stored for callers and read back through isAccurateSeek.
     */
    private boolean mAccurateSeek;
    private WifiDialogListener mWifiDialogListener;

    public MultiVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MultiVideoPlayer(Context context) {
        super(context);
    }

    public MultiVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each player plays through its own manager, kept in MediaCache under its key (play tag and
     * position), so players side by side do not take each other's kernel.
     */
    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // Called whenever the base needs its manager, always with the same key. initContext
        // receives the application context, so the manager does not hold on to an activity.
        return MediaCache.create(getKey(), false, false).initContext(getContext().getApplicationContext());
    }

    /**
     * The player's engine goes with it.
     */
    @Override
    public void releaseVideos() {
        // The base release runs first; then this key's engine is taken out of the cache and its
        // kernel released. If no entry is found, for example on a second call, only the base
        // release runs.
        super.releaseVideos();
        MediaPlayerManager engine = MediaCache.cache.remove(getKey());
        if (engine != null) {
            engine.releaseKernel();
        }
    }

    public void enableAccurateSeek(boolean enable) {
        mAccurateSeek = enable;
    }

    public boolean isAccurateSeek() {
        return mAccurateSeek;
    }

    /**
     * An override returning true turns the mobile-data prompt off through isShowNetConfirm.
     */
    public boolean ignoreWifiDialog() {
        return false;
    }

    public void setWifiDialogListener(WifiDialogListener listener) {
        mWifiDialogListener = listener;
    }

    /**
     * Position (ms) to seek to once prepared.
     */
    public void setSeekOnStart(long seekOnStart) {
        // Reuses the base's mCurrentPosition rather than a separate field; for example, 15000
        // means 15 s.
        mCurrentPosition = seekOnStart;
    }

    public void setSpeedPlaying(float speed, boolean soundTouch) {
        setSpeed(speed, soundTouch);
    }

    public int getBuffterPoint() {
        return mBufferPoint;
    }

    public void clearVideoCallBack() {
        // Passing null drops every callback set through setVideoAllCallBack.
        setVideoAllCallBack(null);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // Stored before the base handles the update, so getBuffterPoint already returns the new
        // percent while the base runs.
        mBufferPoint = percent;
        super.onBufferingUpdate(percent);
    }

    @Override
    public boolean isShowNetConfirm() {
        // The prompt is due only when this player does not ignore it and the base also says one is
        // due.
        return !ignoreWifiDialog() && super.isShowNetConfirm();
    }

    @Override
    protected void showWifiDialog() {
        // Without a listener, the base shows its own prompt.
        if (mWifiDialogListener == null) {
            super.showWifiDialog();
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(getActivityContext())
                .setMessage("当前非WiFi网络，是否继续播放？")
                .setPositiveButton("继续播放", (d, which) -> {
                    d.dismiss();
                    // The dialog closes and the flag is cleared before the listener hears true and
                    // startPlayLogic runs.
                    mNeedShowWifiTip = false;
                    mWifiDialogListener.dismissDialog(true);
                    startPlayLogic();
                })
                .setNegativeButton("取消", (d, which) -> {
                    d.dismiss();
                    // The negative button only reports false; playback is not started.
                    mWifiDialogListener.dismissDialog(false);
                })
                .create();
        // The listener, not the player, must show the dialog.
        mWifiDialogListener.showDialog(dialog);
    }
}
