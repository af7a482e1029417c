/*
 * Callbacks the media manager makes on the player view bound to the kernel: preparation,
 * completion, buffering percent, seek end, error and info codes, size change, leaving full screen,
 * and pause or resume.
 */
package com.cyvonex.vipenglish.gsyvideoplayer.listener;

/**
 * What the media manager tells the player view that owns the kernel.
 */
public interface GSYMediaPlayerListener {
    void onPrepared();

    void onAutoCompletion();

    void onCompletion();

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onVideoSizeChanged();

    void onBackFullscreen();

    void onVideoPause();

    void onVideoResume();

    void onVideoResume(boolean seek);
}
