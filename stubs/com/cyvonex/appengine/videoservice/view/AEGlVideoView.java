package com.cyvonex.appengine.videoservice.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the engine's native OpenGL YUV renderer (a GL view drawing I420 frames with the
 * window's fill mode). Nothing is drawn here: the view keeps the last frame's size and counts the
 * frames pushed while it is not paused.
 */
public class AEGlVideoView extends View {
    private final int fillMode;
    private int frameWidth;
    private int frameHeight;
    private long frames;
    private boolean paused;

    public AEGlVideoView(Context context, int fillMode) {
        super(context);
        this.fillMode = fillMode;
        setBackgroundColor(Color.BLACK);
    }

    public void pushVideoData(byte[] yuv, int width, int height) {
        if (paused || yuv == null || yuv.length < width * height * 3 / 2) return;
        frameWidth = width;
        frameHeight = height;
        frames++;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public int getFillMode() {
        return fillMode;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public long getFrameCount() {
        return frames;
    }
}
