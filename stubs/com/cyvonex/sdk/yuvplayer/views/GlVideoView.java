package com.cyvonex.sdk.yuvplayer.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the in-house yuvplayer SDK's GL YUV video view (not in the tree, not served). It
 * renders no video: it keeps the size of the last frame pushed and fills itself black once frames
 * arrive. Also stands in for the same view under {@code com.cyvonex.sdk.player.views} (the live 1v1
 * room's tiles are pointed here).
 */
public class GlVideoView extends View {
    private int frameWidth;
    private int frameHeight;
    private long frameCount;
    private int scaleType;

    public GlVideoView(Context context) {
        super(context);
    }

    public GlVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** One I420 frame of the given size. */
    public void pushVideoData(byte[] yuv, int width, int height) {
        if (yuv == null || width <= 0 || height <= 0) {
            return;
        }
        frameWidth = width;
        frameHeight = height;
        frameCount++;
        postInvalidate();
    }

    /** 0 fills the view, 1 fits the frame in a circle tile. */
    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frameCount > 0) {
            canvas.drawColor(Color.BLACK);
        }
    }
}
