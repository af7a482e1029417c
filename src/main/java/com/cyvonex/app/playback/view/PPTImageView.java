/*
 * Draws the slide image scaled to fill the view's width and shifted up by a scroll offset, and
 * redraws whenever setScrollHeight changes that offset; with no usable image, or before layout, it
 * falls back to ImageView's own drawing.
 */
package com.cyvonex.app.playback.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The static slide image of a replay. The slide is drawn at the view's width and scrolled up by
 * the courseware's scroll height, given in the 640-wide slide space (as {@link PPTPaintView} does
 * for the ink above it).
 */
public class PPTImageView extends ImageView {

    private static final int LINE_DATA_WIDTH = 640;

    private float mScrollHeight = 0;

    public PPTImageView(Context context) {
        super(context);
    }

    public PPTImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PPTImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollHeight(float scrollHeight) {
        mScrollHeight = scrollHeight;
        invalidate();
    }

    public float getScrollHeight() {
        return mScrollHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // A zero intrinsic width or view width would give a zero or infinite scale, so those cases
        // draw as a plain ImageView.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || getWidth() == 0) {
            super.onDraw(canvas);
            return;
        }
        float scale = getWidth() / (float) drawable.getIntrinsicWidth();
        int save = canvas.save();
        // The translate comes before the scale, so it is in view pixels: a 1280-px view with
        // scroll height 100 moves up 100 × 1280 / 640 = 200 px, and a 640-px-wide image is then
        // scaled by 2.
        canvas.translate(0, -mScrollHeight * getWidth() / (float) LINE_DATA_WIDTH);
        canvas.scale(scale, scale);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        canvas.restoreToCount(save);
    }
}
