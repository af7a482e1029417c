/*
 * Holds one process-wide MediaPlayerManager, created lazily in instance(). The static onPause,
 * onResume and releaseAllVideos pass lifecycle events to the listener the manager holds at that
 * moment, and do nothing to a view when there is none.
 */
package com.cyvonex.vipenglish.gsyvideoplayer;

import unnamed.MediaPlayerManager;

/**
 * The shared media manager every GSY player uses unless it keeps its own (see MediaCache).
 */
public class GSYVideoManager extends MediaPlayerManager {
    /**
     * Set only inside the synchronized instance() and never cleared here, so releasing the player
     * keeps the same manager object.
     */
    private static GSYVideoManager sInstance;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    /**
     * Pauses the view that is playing through the shared manager.
     */
    public static void onPause() {
        // With no listener, pausing is a no-op.
        if (instance().listener() != null) {
            instance().listener().onVideoPause();
        }
    }

    public static void onResume() {
        if (instance().listener() != null) {
            instance().listener().onVideoResume();
        }
    }

    /**
     * Releases the shared kernel and tells the view that was playing.
     */
    public static void releaseAllVideos() {
        if (instance().listener() != null) {
            // The playing view hears onCompletion first; releaseMediaPlayer runs whether or not a
            // listener exists.
            instance().listener().onCompletion();
        }
        instance().releaseMediaPlayer();
    }
}
