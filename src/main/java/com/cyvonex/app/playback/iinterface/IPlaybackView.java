/*
 * A player pushes the views it creates into the screen's three slots and toggles its loading and
 * courseware retry states, while the two dialog calls take a message for errors the player cannot
 * recover from.
 */
package com.cyvonex.app.playback.iinterface;

import android.view.View;

/**
 * The replay screen as a player sees it: where its courseware and video views go, loading and
 * retry states, and the dialogs for fatal errors.
 */
public interface IPlaybackView {

    void hideCourseWareRetryView();

    void showCourseWareRetryView();

    void hideLoadingView();

    void showLoadingView();

    void setCourseWareView(View view);

    void setStudentVideoView(View view);

    void setTeacherVideoView(View view);

    void showEntirePromptDialog(String msg);

    void showEntireRetryDialog(String msg);
}
