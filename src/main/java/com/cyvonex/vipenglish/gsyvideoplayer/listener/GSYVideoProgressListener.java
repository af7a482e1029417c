/*
 * One callback per progress tick; GSYBaseVideoPlayer sends it only while its state is playing.
 */
package com.cyvonex.vipenglish.gsyvideoplayer.listener;

/**
 * Progress of the playing video: percent played, percent buffered, position and duration in ms.
 */
public interface GSYVideoProgressListener {
    void onProgress(long progress, long secProgress, long currentPosition, long duration);
}
