/*
 * A seek bar with three looks: default, large selected and small selected. Each look has its own
 * thumb and progress drawables, and the bar can also draw one marker dot on its track.
 * setProgressUI is the single switch between looks, and it records mState, which onDraw reads to
 * pick the dot's radius and colour. The small look schedules a return to default after 2 seconds
 * through the shared Handler and the progressBarRun runnable, and the large look cancels that
 * return. The dot appears only after setDuration gets a positive value and setShowPoint(true) is
 * called.
 */
package com.cyvonex.vipenglish.media.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import cn.com.cyvonex.vipenglish.media.R;

import com.melderio.cyvonex.engine.utils.DensityUtils;

@SuppressLint("AppCompatCustomView")
public class VlogSeekBar extends AppCompatSeekBar {
    /**
     * State codes passed to setProgressUI; any other value falls through to the default branch
     * there and in onDraw.
     */
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_SELECT_BIG = 1;
    public static final int STATE_SELECT_SMALL = 2;
    private long mDuration;
    private final Handler mHandler;
    private final Drawable mSelectProgressDrawable;
    private final Drawable mDefaultProgressDrawable;
    private final Drawable mSelectThumbDrawable;
    private final Drawable mSelectSecondThumbDrawable;
    private final Drawable mDefaultThumbDrawable;
    private Paint mNodeFgPaint;
    private int mState;
    private boolean mShowPoint;
    /**
     * When false, touch events are not consumed and every setProgressUI call is forced to
     * STATE_DEFAULT.
     */
    private boolean touch = true;

    /**
     * One shared instance, so removeCallbacks in setProgressUI can cancel a pending return to
     * default.
     */
    private final Runnable progressBarRun = () -> setProgressUI(STATE_DEFAULT);

    public VlogSeekBar(Context context) {
        this(context, null);
    }

    public boolean isTouch() {
        return touch;
    }

    public VlogSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VlogSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The no-argument Handler binds to the Looper of the thread that builds the view, so
        // progressBarRun runs on that thread.
        mHandler = new Handler();
        mSelectProgressDrawable = ContextCompat.getDrawable(context, R.drawable.dk_media_media_vlog_video_seek_progress);
        mDefaultProgressDrawable = ContextCompat.getDrawable(context, R.drawable.dk_media_media_vlog_video_seek_progress_default);
        mSelectThumbDrawable = ContextCompat.getDrawable(context, R.drawable.vlog_player_progress_thumb_pressed);
        mSelectSecondThumbDrawable = ContextCompat.getDrawable(context, R.drawable.vlog_player_progress_thumb_normal);
        mDefaultThumbDrawable = ContextCompat.getDrawable(context, R.drawable.vlog_player_progress_thumb_null);

        mNodeFgPaint = new Paint();
        mNodeFgPaint.setAntiAlias(true);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDuration <= 0 || !mShowPoint) {
            return;
        }
        // The dot's x position scales linearly with width; for example, mDuration 58200 and width
        // 1000 give 29100/58200*1000 = 500 px. The float literal keeps the division out of integer
        // arithmetic.
        float startX = 29100.0F / mDuration * getWidth();
        int r;
        if (mState == STATE_SELECT_BIG) {
            r = DensityUtils.dp2px(getContext(), 2.0F);
            mNodeFgPaint.setColor(Color.parseColor("#F8FAFC"));
        } else if (mState == STATE_SELECT_SMALL) {
            r = DensityUtils.dp2px(getContext(), 1.0F);
            mNodeFgPaint.setColor(Color.parseColor("#F8FAFC"));
        } else {
            r = DensityUtils.dp2px(getContext(), 1.0F);
            mNodeFgPaint.setColor(Color.parseColor("#A2B1C3"));
        }
        // Adding r puts the circle's left edge at startX, and the dot sits on the bar's vertical
        // centre.
        canvas.drawCircle(startX + r, getHeight() / 2.0F, r, mNodeFgPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When touch is disabled the event is reported as unhandled, so dragging does nothing.
        if (touch) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    public void setDefaultState() {
        // Each call posts another delayed run, and only the two select branches of setProgressUI
        // remove pending runs.
        mHandler.postDelayed(progressBarRun, 2000);
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public void setProgressUI(int state) {
        setProgressUI(state, true);
    }

    public void setProgressUI(int state, boolean needRace) {
        // The override happens first, so the stored mState and the drawables both reflect the
        // effective state.
        if (!isTouch()) state = STATE_DEFAULT;
        if (state == STATE_SELECT_BIG) {
            setThumb(mSelectThumbDrawable);
            setProgressDrawable(mSelectProgressDrawable);
            setThumbOffset(0);
            setSelected(true);
            // The large look stays until another state is set, so any pending timed return is
            // dropped.
            mHandler.removeCallbacks(progressBarRun);
        } else if (state == STATE_SELECT_SMALL) {
            setThumb(mSelectSecondThumbDrawable);
            setProgressDrawable(mSelectProgressDrawable);
            setThumbOffset(0);
            setSelected(false);
            mHandler.removeCallbacks(progressBarRun);
            // With needRace false the small look stays until another call changes it.
            if (needRace) setDefaultState();
        } else {
            setThumb(mDefaultThumbDrawable);
            setProgressDrawable(mDefaultProgressDrawable);
            setSelected(false);
        }
        // ProgressBar skips a setProgress whose value is unchanged, so the round trip through 0
        // makes the newly set progress drawable pick up the current level.
        int progress = getProgress();
        setProgress(0);
        setProgress(progress);
        this.mState = state;
        invalidate();
    }

    public void setShowPoint(boolean show) {
        mShowPoint = show;
    }

    public void setTouch(boolean touch) {
        this.touch = touch;
        // Changing touchability also resets the look to default.
        setProgressUI(STATE_DEFAULT);
    }
}
