/*
 * Receives the raw int state each time the player reports one.
 */
package com.cyvonex.vipenglish.media.callback;

/**
 * Each state a player enters (the GSY CURRENT_STATE_* values).
 */
public interface OnStateListener {
    void setState(int state);
}
