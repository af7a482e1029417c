/*
 * Makes a FrameLayout whose height follows its width when a positive ratio is set: the height
 * becomes width divided by the ratio. The ratio and mode come from XML attributes in init or from
 * the setters. With no ratio set, it measures like a plain FrameLayout.
 */
package com.cyvonex.vipenglish.login.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvonex.vipenglish.login.R;

/**
 * 根据屏幕宽高或宽度为准，高度自适应
 */
public class AutoSizeView extends FrameLayout {

    public final static int MODE_AUTO_HEIGHT = 0;
    public final static int MODE_AUTO_WIDTH = 1;
    private int mMode = MODE_AUTO_HEIGHT;


    /**
     * Width-to-height ratio; 0 (the default when the attribute is absent) or any negative value
     * turns the resizing off.
     */
    private float mRatio;

    /**
     * Does not call init, so a view built in code keeps ratio 0 until setRatio is called.
     */
    public AutoSizeView(@NonNull Context context) {
        super(context);
    }

    public AutoSizeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AutoSizeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.login_AutoSizeView);
        mMode = a.getInt(R.styleable.login_AutoSizeView_vklogin_mode, MODE_AUTO_HEIGHT);
        mRatio = a.getFloat(R.styleable.login_AutoSizeView_ratio, 0);
        a.recycle();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only a bounded width (EXACTLY or AT_MOST) yields a height; with UNSPECIFIED width the
        // incoming height spec is kept. Example: width 1080 and ratio 1.5 give (int) 720.0 = 720,
        // forced as EXACTLY; the cast drops any fraction, so 1000 / 1.5 gives 666.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            heightSize = (int) (widthSize / mRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Nothing here requests a layout, so a new ratio only shows at the next measure pass.
     */
    public void setRatio(float ratio) {
        this.mRatio = ratio;
    }

    public void setRatioMode(int mode) {
        this.mMode = mode;
    }

}
