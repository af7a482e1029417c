/*
 * A one-method callback with no argument, called once preparation finishes.
 */
package com.cyvonex.vipenglish.media.callback;

/**
 * The player's video is prepared.
 */
public interface PreparedListener {
    void onPrepared();
}
