/*
 * Draws a toggle switch from four bitmaps: an on or off background, with an on or off thumb at
 * horizontal offset mLeft. A tap toggles the state in onClick. A drag moves the thumb in
 * onTouchEvent and snaps it to the nearer end on release. openButton and closeButton set the state
 * directly. onTouchEvent sets onClickable on each touch down and clears it once the finger moves
 * more than OFFSET pixels. onClick toggles only while it is set, and release snaps only while it
 * is cleared. The listener is told only of tap and drag changes.
 */
package com.cyvonex.app.framework.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rennoria.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.R;

/**
 * 开关按钮 自定义view
 */
@Instrumented
public class SwitchControlButton extends View implements View.OnClickListener {

    /**
     * Public and written by onClick, onTouchEvent, openButton and closeButton; onDraw picks its
     * bitmaps from it.
     */
    public boolean mIsOpen = false;

    private Bitmap mSlideButtonOn, mSlideButtonOff, mBackgroundOn, mBackgroundOff;
    private Paint mPaint;

    private float mStartX;
    /**
     * Left edge of the thumb in pixels, from 0 when off to width - mSlideButtonWidth when on.
     */
    private float mLeft = 0;

    private int width;
    private int height;
    private int mSlideButtonHeight;
    private int mSlideButtonWidth;
    private int mTop;

    /**
     * Pixel distance from the touch-down point that a move must exceed before the gesture stops
     * counting as a tap.
     */
    private static final int OFFSET = 5;

    private static final int THUMB_OFFSET = 0;        // 滑块左右两边的空隙

    private CheckChangeListener checkChangeListener;

    /**
     * Overwritten by every ACTION_DOWN, so a value from setOnClickable lasts only until the next
     * touch.
     */
    private boolean onClickable = false;    // 点击  true 生效 False 赋值为开关状态
    private boolean mIsEnable = true;
    private float lastX;

    public SwitchControlButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Resets to off without calling the listener.
     */
    public void closeButton() {
        mIsOpen = false;
        mLeft = 0;
        invalidate();
    }

    public void init() {
        mSlideButtonOn = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.lib_framework_slide_button_on);
        mSlideButtonOff = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.lib_framework_slide_button_off);
        mBackgroundOn = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.lib_framework_background_on);
        mBackgroundOff = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.lib_framework_background_off);

        // onMeasure and the thumb limits use these two values for both the on and off states.
        width = mBackgroundOn.getWidth();
        height = mBackgroundOff.getHeight();

        mSlideButtonWidth = mSlideButtonOn.getWidth();
        mSlideButtonHeight = mSlideButtonOn.getHeight();

        // Vertical offset that centres the shorter of thumb and background inside the taller. For
        // example, a 30 px thumb on a 20 px background gives mTop 5.
        mTop = Math.abs(mSlideButtonHeight - height) / 2;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        // Registering itself lets the base View turn a tap into onClick, reached through
        // super.onTouchEvent.
        setOnClickListener(this);
    }

    public boolean isOnClickable() {
        return onClickable;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, SwitchControlButton.class);
        // The thumb jumps straight to an end rather than sliding, and the listener fires after the
        // state has changed.
        if (mIsEnable && onClickable) {
            if (mIsOpen) {
                mLeft = 0;
                mIsOpen = false;
                invalidate();
            } else {
                mLeft = width - mSlideButtonWidth - THUMB_OFFSET;
                mIsOpen = true;
                invalidate();
            }
            if(checkChangeListener != null) {
                checkChangeListener.doCheckChange(this, mIsOpen);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Whichever of background and thumb is shorter is shifted down by mTop so both share a
        // centre line.
        if (mIsOpen) {
            if (height < mSlideButtonHeight) {
                canvas.drawBitmap(mBackgroundOn, 0, mTop, mPaint);
                canvas.drawBitmap(mSlideButtonOn, mLeft, 0, mPaint);
            } else {
                canvas.drawBitmap(mBackgroundOn, 0, 0, mPaint);
                canvas.drawBitmap(mSlideButtonOn, mLeft, mTop, mPaint);
            }
        } else {
            if (height < mSlideButtonHeight) {
                canvas.drawBitmap(mBackgroundOff, 0, mTop, mPaint);
                canvas.drawBitmap(mSlideButtonOff, mLeft, 0, mPaint);
            } else {
                canvas.drawBitmap(mBackgroundOff, 0, 0, mPaint);
                canvas.drawBitmap(mSlideButtonOff, mLeft, mTop, mPaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the view always takes its bitmap size, using the
        // taller of background and thumb.
        int measuredHeight = height > mSlideButtonHeight ? height : mSlideButtonHeight;
        setMeasuredDimension(width, measuredHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base handler still runs so taps reach onClick. True is returned even when disabled,
        // so the view keeps consuming the gesture.
        super.onTouchEvent(event);
        if (mIsEnable) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onClickable = true;
                    mStartX = event.getX();
                    lastX=event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 当是左右滑动的情况下，不被其他父控件拦截，中断事件分发
                    getParent().requestDisallowInterceptTouchEvent(true);
                    float x = event.getX();
                    // lastX is set only on down, so this compares against where the finger landed,
                    // and once exceeded the gesture stays a drag.
                    if (Math.abs(x-lastX)>OFFSET){
                        onClickable = false;
                    }
                    // mStartX is reset after each move, so deltaX is the step since the previous
                    // event and the thumb follows the finger incrementally.
                    float deltaX = x - mStartX;
                    mLeft = mLeft + deltaX;

                    if (mLeft < 0) {
                        mLeft = 0;
                    } else if (mLeft > width - mSlideButtonWidth) {
                        mLeft = width - mSlideButtonWidth - THUMB_OFFSET;
                    }
                    invalidate();

                    mStartX = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    // 当是左右滑动的情况下，不被其他父控件拦截，中断事件分发
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Only settle the thumb when the touch was a drag rather than a click
                    if (!onClickable){
                        boolean state;
                        // Snaps to the nearer end. With width 100 and thumb 40 the midpoint is 30,
                        // so mLeft 29 goes off at 0 and mLeft 30 goes on at 60.
                        if (mLeft < (width - mSlideButtonWidth) / 2) {
                            mLeft = 0;
                            state = false;
                        } else {
                            mLeft = width - mSlideButtonWidth - THUMB_OFFSET;
                            state = true;
                        }
                        // State and callback change only when the state differs; the callback
                        // fires only when a listener is set.
                        if (mIsOpen != state){
                            mIsOpen = state;
                            if (checkChangeListener != null) {
                                checkChangeListener.doCheckChange(this, mIsOpen);
                            }
                        }
                        invalidate();
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Sets the state and thumb position without calling the listener.
     */
    public void openButton() {
        mIsOpen = true;
        mLeft = width - mSlideButtonWidth + THUMB_OFFSET;
        invalidate();
    }

    public void setCheckChangeListener(CheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    public void setOnClickable(boolean onClickable) {
        this.onClickable = onClickable;
    }

    public interface CheckChangeListener {
        void doCheckChange(SwitchControlButton view, boolean isOpen);
    }

    //控件不可用
    public void setmIsEnable(boolean mIsEnable) {
        // When false, onClick and onTouchEvent ignore input, but touches are still consumed.
        this.mIsEnable = mIsEnable;
    }
}
