package com.cyvonex.sdk.yuvplayer.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cyvonex.sdk.falcon.player.PlayerReceiver;
import com.cyvonex.sdk.falcon.player.interfaces.IPlay;
import com.cyvonex.sdk.falcon.player.interfaces.PushVideoListener;

/**
 * Stand-in for the in-house yuvplayer SDK's GL YUV video view (not in the tree, not served). It
 * renders no video: it keeps the size of the last frame pushed and fills itself black once frames
 * arrive. The live panels play a stream into it through {@link #getIPlayT()} (the falcon player,
 * which hands the view the stream's frames; it goes blank when the user is offline); a round view
 * paints a black disc. Also stands in for the same view under {@code com.cyvonex.sdk.player.views} (the live 1v1
 * room's tiles are pointed here).
 */
public class GlVideoView extends View {
    private int frameWidth;
    private int frameHeight;
    private long frameCount;
    private boolean circle;
    private PlayerReceiver player;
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

    public void setIsCircle(boolean isCircle) {
        circle = isCircle;
        invalidate();
    }

    /** The player of the stream shown here (one per view). */
    public IPlay getIPlayT() {
        if (player == null) {
            player = new PlayerReceiver();
            player.setPushVideoCallBack(new PushVideoListener() {
                @Override
                public void pushVideoData(byte[] bytes, int readSize, int frameType) {
                    if (bytes == null || readSize <= 0) {
                        return;
                    }
                    frameCount++;
                    postInvalidate();
                }

                @Override
                public void offLine() {
                    // The user left: the view goes blank until frames come again.
                    frameCount = 0;
                    postInvalidate();
                }

                @Override
                public void onLine() {
                }
            });
        }
        return player;
    }

    /** 0 fills the view, 1 fits the frame in a circle tile. */
    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frameCount > 0 && (circle || scaleType == 1)) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        } else if (frameCount > 0) {
            canvas.drawColor(Color.BLACK);
        }
    }
}
