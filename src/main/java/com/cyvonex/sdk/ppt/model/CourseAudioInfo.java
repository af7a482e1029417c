/*
 * Parsed audio message: a command string and the audio bean it applies to, exposed through
 * read-only getters.
 */
package com.cyvonex.sdk.ppt.model;

import androidx.annotation.Keep;

/**
 * The courseware's "audio" message: a command ("preload") and the audio it names.
 */
@Keep
public class CourseAudioInfo {
    private String cmd;
    private CourseAudioBean res;

    public String getCmd() {
        return cmd;
    }

    public CourseAudioBean getRes() {
        return res;
    }
}
