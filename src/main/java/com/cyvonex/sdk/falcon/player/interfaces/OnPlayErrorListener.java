package com.cyvonex.sdk.falcon.player.interfaces;

/**
 * A player's error (1: the audio output could not be set up).
 */
public interface OnPlayErrorListener {
    /**
     * A single callback that carries an integer error code from a player.
     */
    void onError(int code);
}
