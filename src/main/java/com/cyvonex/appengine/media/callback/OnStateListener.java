package com.cyvonex.appengine.media.callback;

/**
 * The player's state changes: 0 normal, 1 preparing, 2 playing, 3 buffering, 5 paused,
 * 6 completed, 7 error.
 */
public interface OnStateListener {
    void setState(int playState);
}
