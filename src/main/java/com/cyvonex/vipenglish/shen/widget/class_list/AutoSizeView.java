/*
 * A frame layout that, given a positive width-to-height ratio, measures its height from its width.
 * The ratio and mode come from XML attributes in init or from the setters. The one-argument
 * constructor skips init, so the ratio stays 0 until setRatio is called. onMeasure replaces the
 * height spec with an exact height of width divided by ratio before FrameLayout measures the
 * children.
 */
package com.cyvonex.vipenglish.shen.widget.class_list;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvonex.vipenglish.shen.R;

public class AutoSizeView extends FrameLayout {

    public static final int MODE_AUTO_HEIGHT = 0;//根据宽度计算高度
    public static final int MODE_AUTO_WIDTH = 1;//根据高度计算宽度

    private float mRatio;
    private int mMode = MODE_AUTO_HEIGHT;


    public AutoSizeView(@NonNull Context context) {
        super(context);
    }

    public AutoSizeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs,0);
    }

    public AutoSizeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs,defStyleAttr);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.lib_framework_AutoSizeView);
        mMode = array.getInt(R.styleable.lib_framework_AutoSizeView_lib_framework_mode,MODE_AUTO_HEIGHT);
        // Defaults to 0 when the attribute is absent, which onMeasure treats as no ratio.
        mRatio = array.getFloat(R.styleable.lib_framework_AutoSizeView_lib_framework_ratio,0f);
        array.recycle();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of 0 would divide by zero and a negative one would give a negative size, so
        // plain FrameLayout measuring is used instead.
        if (mRatio<=0){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode == View.MeasureSpec.EXACTLY || widthMode == View.MeasureSpec.AT_MOST) {
            // AT_MOST uses the maximum available width. For example, width 300 with ratio 1.5
            // gives height 200, and width 301 with ratio 2 gives 150 because the cast truncates.
            // An UNSPECIFIED width leaves the height spec as given.
            int realHeight =  (int) (widthSize / mRatio);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(realHeight,View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置宽高比
     * @param ratio
     */
    public void setRatio(float ratio) {
        // Takes effect at the next measure pass, since this setter does not request a new layout.
        mRatio = ratio;
    }

    /**
     * @param mode 计算模式
     * @see {@link AutoSizeView#MODE_AUTO_HEIGHT},{@link AutoSizeView#MODE_AUTO_WIDTH}
     */
    public void setRatioMode(int mode) {
        mMode = mode;
    }
}
