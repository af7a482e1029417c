/*
 * Callbacks from the courseware player to the room: an error code, or that it is shown.
 */
package com.cyvonex.sdk.ppt.view.dynamic;

/**
 * What the room hears from the courseware player: an error code (-3 page error, -4 load timeout,
 * -6 load error, -7 out of retries) or that the courseware is shown.
 */
public interface ICourseListener {
    void onCourseError(int code);

    void onCourseShown();
}
