/*
 * Receives raw frames keyed by mid; an I420 frame holds width*height*3/2 bytes, so a 640x480 frame
 * is 460800 bytes.
 */
package com.cyvonex.appengine.module_controller.callback;

/**
 * Decoded I420 frames of the room's streams: the local preview and remote users.
 */
public interface AEVideoFrameCallback {
    void onPreViewVideoFrame(String mid, byte[] data, int width, int height);

    void onRemoteVideoFrame(String mid, byte[] data, int width, int height);
}
