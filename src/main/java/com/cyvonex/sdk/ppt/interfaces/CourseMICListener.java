/*
 * Callbacks carrying the courseware's audio requests as raw strings: mic volume, signals, effects
 * and music mixing.
 */
package com.cyvonex.sdk.ppt.interfaces;

/**
 * Courseware requests that the room passes on to its audio engine.
 */
public interface CourseMICListener {
    void sendRequireMicVolume(String content);

    void sendXLForCoursewareSignal(String content);

    void sendPlayEffect(String json);

    void sendMicMixMusic(String json);
}
