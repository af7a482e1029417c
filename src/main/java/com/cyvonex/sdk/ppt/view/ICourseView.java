/*
 * Lifecycle contract for courseware surfaces: show, hide and release.
 */
package com.cyvonex.sdk.ppt.view;

/**
 * A courseware surface the room shows, hides and releases.
 */
public interface ICourseView {
    void show();

    void hide();

    void release();
}
