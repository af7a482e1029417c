/*
 * Declares the calls a room makes on a wrapper, none of which return a value; the audio and
 * courseware calls take their arguments as plain strings.
 */
package com.cyvonex.sdk.wrapper;

/**
 * A live-room SDK wrapper as the room drives it: set up, enter by URL, leave, release, and the
 * audio and courseware controls.
 */
public interface ISdkWrapper {
    void init();

    void start(String url);

    void pause();

    void resume();

    void retry();

    void exitRoom();

    void release();

    void releaseApi();

    void requireSpeakerMixing(String isOpen);

    void retrivesDynamicCourse(String message);

    void speakerCtrl(String isClose);
}
