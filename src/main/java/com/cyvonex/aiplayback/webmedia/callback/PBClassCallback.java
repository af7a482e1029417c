/*
 * Holds at most one media view, replaced on each bind and cleared by PBH5MediaView.onDestroy;
 * onStatus does nothing here and PlaybackPresenter overrides it.
 */
package com.cyvonex.aiplayback.webmedia.callback;

import com.cyvonex.aiplayback.webmedia.fragment.PBH5MediaView;

/**
 * Joins the replay's media view and its presenter: the view binds itself here and reports its
 * player's state (GSY states: 1 preparing, 2 playing, 5 paused, 6 completed, 7 error) with the
 * position and duration in milliseconds.
 */
public class PBClassCallback {
    private PBH5MediaView mediaView;

    public void bindMediaView(PBH5MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public PBH5MediaView getMediaView() {
        return mediaView;
    }

    /**
     * Called on each player state change, with the position and duration read at that moment.
     */
    public void onStatus(int status, long position, long duration) {
    }
}
