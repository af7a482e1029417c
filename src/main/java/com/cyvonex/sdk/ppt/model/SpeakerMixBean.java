/*
 * Command object for music mixing, holding an action, a local file path, a loop-back flag, a cycle
 * count and a volume; this code only sets them, one setter each.
 */
package com.cyvonex.sdk.ppt.model;

import androidx.annotation.Keep;

/**
 * A music-mixing command for the room's audio engine.
 */
@Keep
public class SpeakerMixBean {
    private String action;
    private String filePath;
    private boolean loopBack;
    private int cycle;
    private int volume;

    public void setAction(String action) {
        this.action = action;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setLoopBack(boolean loopBack) {
        this.loopBack = loopBack;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
