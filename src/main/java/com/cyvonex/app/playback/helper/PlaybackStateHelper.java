/*
 * Holds one shared instance, created when the class loads, with a mobile-data flag and a close
 * callback that callers set and read through plain getters and setters; nothing resets either
 * value, so each lasts until it is set again.
 */
package com.cyvonex.app.playback.helper;

import android.app.Activity;

/**
 * Process-wide replay state: whether playing on mobile data was allowed, and the host's action for
 * closing the replay (a route to open).
 */
public class PlaybackStateHelper {

    private static final PlaybackStateHelper INSTANCE = new PlaybackStateHelper();

    /**
     * False until setMobileAllowed is called.
     */
    private boolean mobileAllowed;
    /**
     * Null until a host sets one, so callers of getCloseCallback must handle null.
     */
    private CloseCallback closeCallback;

    public interface CloseCallback {
        void executeAction(Activity activity, String action);
    }

    public static PlaybackStateHelper getInstance() {
        return INSTANCE;
    }

    public boolean isMobileAllowed() {
        return mobileAllowed;
    }

    public void setMobileAllowed(boolean allowed) {
        this.mobileAllowed = allowed;
    }

    public void setCloseCallback(CloseCallback callback) {
        this.closeCallback = callback;
    }

    public CloseCallback getCloseCallback() {
        return closeCallback;
    }
}
