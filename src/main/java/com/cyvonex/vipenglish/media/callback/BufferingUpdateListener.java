/*
 * Only onBufferStart has an empty default, so an implementer may skip it but must handle the other
 * three.
 */
package com.cyvonex.vipenglish.media.callback;

/**
 * Buffering of a player: start, end, percent buffered, and a network error while buffering.
 */
public interface BufferingUpdateListener {
    default void onBufferStart() {
    }

    void onBufferEnd();

    void onUpdate(int percent);

    void onError();
}
