/*
 * Calls a player forwards to a courseware view for lifecycle, play, pause, seek and time, plus a
 * nested listener through which that view asks its host to show or hide a retry view.
 */
package com.cyvonex.app.playback.iinterface;

/**
 * Controls the courseware views send to the player that drives them.
 */
public interface IPlayControlCallback {

    void onStopAction();

    void onPlayAction();

    void onPauseAction();

    void onBackAction();

    void onResumeAction();

    void onCourseWareRefreshClick();

    void onPlayAtTime(long time);

    void onSeekAction(long time);

    interface OnCourseWareLoadListener {
        void showRetryView();

        void hideRetryView();
    }
}
