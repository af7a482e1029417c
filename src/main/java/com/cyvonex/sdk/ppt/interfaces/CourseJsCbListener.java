/*
 * Receives the avatar JSON the courseware page sends, unparsed.
 */
package com.cyvonex.sdk.ppt.interfaces;

/**
 * The courseware page's avatar message ("embedUserAvatar"), handed to the room as sent.
 */
public interface CourseJsCbListener {
    void onAvatarChange(String json);
}
