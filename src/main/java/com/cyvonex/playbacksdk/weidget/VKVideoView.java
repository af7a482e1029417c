/*
 * Wraps one IjkMediaPlayer in a FrameLayout that holds a SurfaceView, and passes the player's
 * controls and listeners straight through. The surface callback attaches the display when the
 * surface exists and detaches it when the surface is destroyed, so playback can run before
 * anything is drawn. Buffering progress is cached from the player's updates for
 * getBufferPercentage.
 */
package com.cyvonex.playbacksdk.weidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.cyvonex.playbacksdk.player.Role;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Shows one role's stream of a replay: an ijkplayer drawing into a surface. The player is made
 * once and kept, so a release followed by a new path plays on the same player.
 */
public class VKVideoView extends FrameLayout {
    /**
     * The stream role this view shows; nothing in this class reads it.
     */
    public Role role;
    private final IjkMediaPlayer mediaPlayer = new IjkMediaPlayer();
    private int bufferPercentage;

    public VKVideoView(Context context) {
        this(context, null);
    }

    public VKVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mediaPlayer.setDisplay(null);
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Caches the last percent the player reports; the cache is reset to 0 for each new path.
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> bufferPercentage = percent);
    }

    public void setVideoPath(String path) {
        // reset returns the reused player to its idle state, where a new data source is accepted.
        // Without it, a second path would reach a player that already has a source.
        mediaPlayer.reset();
        bufferPercentage = 0;
        // seeks report completion (info 10100), which the replay player waits for to go on
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        mediaPlayer.setDataSource(path);
        // Preparation is asynchronous: the prepared listener fires once the stream is ready.
        mediaPlayer.prepareAsync();
    }

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void start() {
        mediaPlayer.start();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public void seekTo(int msec) {
        mediaPlayer.seekTo(msec);
    }

    /** Stops the stream and drops its source; clearTargetState is kept for the callers. */
    public void release(boolean clearTargetState) {
        mediaPlayer.reset();
    }

    public int getDuration() {
        // The long duration is narrowed to int, so values past Integer.MAX_VALUE ms (about 24.8
        // days) would wrap.
        return (int) mediaPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return (int) mediaPlayer.getCurrentPosition();
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    /**
     * Always 0; no session id is taken from the player.
     */
    public int getAudioSessionId() {
        return 0;
    }

    /**
     * Pause and seeking in both directions are always allowed, whatever the stream.
     */
    public boolean canPause() {
        return true;
    }

    public boolean canSeekBackward() {
        return true;
    }

    public boolean canSeekForward() {
        return true;
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * Listeners go straight to the player, and setting one replaces the previous one.
     */
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mediaPlayer.setOnPreparedListener(listener);
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mediaPlayer.setOnInfoListener(listener);
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mediaPlayer.setOnErrorListener(listener);
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mediaPlayer.setOnCompletionListener(listener);
    }
}
