/*
 * Has start, stop and release for its lifecycle, plus an error listener; audio pushes carry a
 * socket type, and video pushes carry a byte count and a frame type.
 */
package com.cyvonex.sdk.falcon.player.interfaces;

/**
 * The player of one live stream: the RTC core pushes the stream's PCM audio and video frames
 * into it, with the user's online state.
 */
public interface IPlay {
    void pushPcmData(int socketType, byte[] bytes);

    void pushVideoData(byte[] bytes, int readSize, int frameType);

    void offLine();

    void onLine();

    void release();

    void setOnPlayErrorListener(OnPlayErrorListener errorListener);

    void start();

    void stop();
}
