package com.cyvonex.vipenglish.media.player;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;

import com.cyvonex.vipenglish.media.callback.WifiDialogListener;

/**
 * A player of which several run side by side (H5 media windows, preloaded clips): it keeps its
 * buffered percentage, can start at a position, and hands its mobile-data prompt to a listener.
 */
public class MultiVideoPlayer extends BaseVKPlayer {
    private int mBufferPoint;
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

    public void enableAccurateSeek(boolean enable) {
        mAccurateSeek = enable;
    }

    public boolean isAccurateSeek() {
        return mAccurateSeek;
    }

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
        mCurrentPosition = seekOnStart;
    }

    public void setSpeedPlaying(float speed, boolean soundTouch) {
        setSpeed(speed, soundTouch);
    }

    public int getBuffterPoint() {
        return mBufferPoint;
    }

    public void clearVideoCallBack() {
        setVideoAllCallBack(null);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        mBufferPoint = percent;
        super.onBufferingUpdate(percent);
    }

    @Override
    public boolean isShowNetConfirm() {
        return !ignoreWifiDialog() && super.isShowNetConfirm();
    }

    @Override
    protected void showWifiDialog() {
        if (mWifiDialogListener == null) {
            super.showWifiDialog();
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(getActivityContext())
                .setMessage("当前非WiFi网络，是否继续播放？")
                .setPositiveButton("继续播放", (d, which) -> {
                    d.dismiss();
                    mNeedShowWifiTip = false;
                    mWifiDialogListener.dismissDialog(true);
                    startPlayLogic();
                })
                .setNegativeButton("取消", (d, which) -> {
                    d.dismiss();
                    mWifiDialogListener.dismissDialog(false);
                })
                .create();
        mWifiDialogListener.showDialog(dialog);
    }
}
