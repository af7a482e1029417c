/*
 * Subclasses supply the per-stream parts: buffering start and end, checking, the URL, retry and
 * release. This class stores the four IMediaPlayer listeners and the buffering and prepared flags
 * for them to use. Because it implements MediaPlayerControl, each stream can be driven like a
 * standard Android player.
 */
package com.cyvonex.playbacksdk.player.media;

import android.widget.MediaController;

import com.cyvonex.playbacksdk.player.Role;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * One stream of a replay (a role's video or the courseware) as the controller drives it; keeps its
 * role, buffering and prepared state and the listeners set on it.
 */
public abstract class BaseMediaPlayer implements MediaController.MediaPlayerControl {
    public Role role;
    /**
     * Subclasses keep these flags; setPrepared(boolean) is the shared way to change prepared.
     */
    protected boolean buffering;
    protected boolean prepared;
    protected IMediaPlayer.OnCompletionListener onCompletionListener;
    protected IMediaPlayer.OnErrorListener onErrorListener;
    protected IMediaPlayer.OnInfoListener onInfoListener;
    protected IMediaPlayer.OnPreparedListener onPreparedListener;

    public abstract boolean bufferEnd(IMediaPlayer mp);

    public abstract void bufferStart(IMediaPlayer mp);

    public abstract void checkPlayer();

    public abstract void setUrl(String url);

    public abstract void retry();

    public abstract void release();

    /**
     * Null by default; a subclass that has an underlying player returns it.
     */
    public IMediaPlayer getMediaPlayer() {
        return null;
    }

    public boolean setPrepared(IMediaPlayer mp) {
        return prepared;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    /**
     * Reports not playing unless a subclass overrides it.
     */
    @Override
    public boolean isPlaying() {
        return false;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener onInfoListener) {
        this.onInfoListener = onInfoListener;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }
}
