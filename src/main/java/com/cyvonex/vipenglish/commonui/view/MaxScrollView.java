/*
 * Caps the height a ScrollView measures at a maximum, read from android:maxHeight in XML or set
 * with setMaxHeight. A value of 0 (the default) means no cap.
 */
package com.cyvonex.vipenglish.commonui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView no taller than its maximum height (android:maxHeight); the content scrolls beyond.
 */
public class MaxScrollView extends ScrollView {
    private int maxHeight;

    public MaxScrollView(Context context) {
        // Passing null attrs skips reading maxHeight, so a view made in code starts without a cap.
        this(context, null);
    }

    public MaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Asks only for the one platform attribute, so the value sits at index 0; recycle then
            // hands the TypedArray back.
            android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxHeight});
            maxHeight = a.getDimensionPixelSize(0, 0);
            a.recycle();
        }
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // Requests a new layout so the new cap takes effect on the next measure.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            // Replaces whatever height spec the parent gave with AT_MOST maxHeight: with a 400px
            // cap, 1000px of content measures 400 and scrolls, while 250px of content measures
            // 250.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
