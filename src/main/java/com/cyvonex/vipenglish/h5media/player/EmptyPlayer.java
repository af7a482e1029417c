/*
 * Video player built on MultiVideoPlayer with its own layout, no Wi-Fi prompt, and surface drags
 * that never change position, volume or brightness. When a positive radius is set, dispatchDraw
 * clips to a rounded rectangle before the children draw. setPostLoadingDelayOnce stores a flag and
 * a timestamp. isDelayLoadingStatus reads them to hold back the buffering state for three seconds
 * after a seek.
 */
package com.cyvonex.vipenglish.h5media.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;

import cn.com.cyvonex.vipenglish.media.R;

import com.cyvonex.vipenglish.media.player.MultiVideoPlayer;

public class EmptyPlayer extends MultiVideoPlayer {
    public static final String TAG = "EmptyPlayer";
    private int mRadius;
    private long mCheckStatusTime;
    private boolean mIgnoreSeekStatusOnce;
    private boolean mIgnoreWifiDialog;

    public EmptyPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EmptyPlayer(Context context) {
        super(context);
    }

    public EmptyPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dk_media_player_empty;
    }

    @Override
    public void clickStartIcon() {
        super.clickStartIcon();
    }

    @Override
    public boolean ignoreWifiDialog() {
        // Returns true without consulting the value stored by setIgnoreWifiDialog.
        return true;
    }

    /**
     * 不需要触摸无效果逻辑
     */
    @Override
    public void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        // The parent handles the gesture first; clearing its three flags afterwards means a
        // surface drag never seeks or changes volume or brightness.
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }

    public void setRadius(int radius) {
        this.mRadius = radius;
    }

    public int getRadius() {
        return mRadius;
    }

    /**
     * 绘制圆角
     */
    private void drawRadius(Canvas canvas) {
        // A radius of zero or less leaves drawing unclipped.
        if (mRadius <= 0)
            return;
        Path path = new Path();
        RectF rect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        path.addRoundRect(rect, mRadius, mRadius, Path.Direction.CW);
        // From API 26 the one-argument clipPath is used, which intersects with the current clip;
        // Region.Op.REPLACE is passed only on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipPath(path);
        } else {
            canvas.clipPath(path, Region.Op.REPLACE);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The clip is set before super draws the children, so everything drawn after it is cut to
        // the rounded shape.
        drawRadius(canvas);
        super.dispatchDraw(canvas);
    }

    public boolean isDelayLoadingStatus() {
        long delayTime = 3 * 1000;
        long diffTime = System.currentTimeMillis() - mCheckStatusTime;
        // Within three seconds of setPostLoadingDelayOnce(true), this returns true and posts a
        // recheck for the time that remains. For example, when it is called 1200 ms later, the
        // recheck runs after 1800 ms and passes the buffering state to the status listener only if
        // the player is still buffering then.
        if (mIgnoreSeekStatusOnce && diffTime < delayTime) {
            postDelayed(() -> {
                if (getCurrentState() == CURRENT_STATE_PLAYING_BUFFERING_START && getStatusListenr() != null) {
                    getStatusListenr().setState(CURRENT_STATE_PLAYING_BUFFERING_START);
                }
            }, delayTime - diffTime);
            return true;
        }
        return false;
    }

    /**
     * 发送seek请求后 延迟3秒显示loading
     */
    public void setPostLoadingDelayOnce(boolean enable) {
        // Restarts the three-second window from now.
        this.mIgnoreSeekStatusOnce = enable;
        this.mCheckStatusTime = System.currentTimeMillis();
    }

    public void setBottomVisible(int visibility) {
        findViewById(R.id.empty_layout_bottom).setVisibility(visibility);
    }

    /**
     * 是否忽略wifi弹窗
     */
    public void setIgnoreWifiDialog(boolean ignoreWifiDialog) {
        this.mIgnoreWifiDialog = ignoreWifiDialog;
    }

}
