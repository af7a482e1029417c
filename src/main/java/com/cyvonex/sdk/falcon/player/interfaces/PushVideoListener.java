/*
 * Receives raw video bytes with the valid length and frame type, and the online and offline
 * changes of the stream's user.
 */
package com.cyvonex.sdk.falcon.player.interfaces;

/**
 * The view that shows a stream's video frames and its user's online state.
 */
public interface PushVideoListener {
    void pushVideoData(byte[] bytes, int readSize, int frameType);

    void offLine();

    void onLine();
}
