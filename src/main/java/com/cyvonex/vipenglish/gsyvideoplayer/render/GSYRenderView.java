/*
 * addView creates a TextureView that fills its container, centred, and registers this object as
 * its surface-texture listener. When the texture becomes available, a Surface is wrapped around it
 * and passed to the SurfaceListener. Every drawn frame and the texture's destruction are then
 * forwarded with that same Surface.
 */
package com.cyvonex.vipenglish.gsyvideoplayer.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The texture view a player draws into, added to the player's surface container; it hands the
 * player each new surface and each drawn frame.
 */
public class GSYRenderView implements TextureView.SurfaceTextureListener {

    public interface SurfaceListener {
        void onSurfaceAvailable(Surface surface);

        void onSurfaceUpdated(Surface surface);

        void onSurfaceDestroyed(Surface surface);
    }

    private TextureView mShowView;
    /**
     * Null until the texture becomes available. After that, the same object is passed to every
     * later callback until a new texture replaces it.
     */
    private Surface mSurface;
    /**
     * Receives the Surface events; it may be null, and each callback checks for that.
     */
    private SurfaceListener mListener;

    public void addView(Context context, ViewGroup container, SurfaceListener listener) {
        mListener = listener;
        mShowView = new TextureView(context);
        mShowView.setSurfaceTextureListener(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        container.addView(mShowView, params);
    }

    public View getShowView() {
        return mShowView;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mListener != null) mListener.onSurfaceAvailable(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mListener != null) mListener.onSurfaceDestroyed(mSurface);
        // Returning true tells TextureView to release the SurfaceTexture itself after this call.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        if (mListener != null) mListener.onSurfaceUpdated(mSurface);
    }
}
