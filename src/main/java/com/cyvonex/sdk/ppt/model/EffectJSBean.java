/*
 * Parsed effect message holding an audio source and a status string, readable only through
 * getters.
 */
package com.cyvonex.sdk.ppt.model;

import androidx.annotation.Keep;

/**
 * The courseware's "playEffect" message: the effect's audio source and play/stop/pause/resume.
 */
@Keep
public class EffectJSBean {
    private String src;
    private String status;

    public String getSrc() {
        return src;
    }

    public String getStatus() {
        return status;
    }
}
