package com.cyvonex.appengine.videoservice.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the engine's native OpenGL YUV renderer (a GL view drawing I420 frames with the
 * window's fill mode). Nothing is drawn here: the view is a black window and pushed frames are
 * dropped.
 */
public class AEGlVideoView extends View {

    public AEGlVideoView(Context context, int fillMode) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void pushVideoData(byte[] yuv, int width, int height) {
    }

    public void onPause() {
    }
}
