package com.cyvonex.vipenglish.web.bean;

/**
 * EventBus event from the JS module speecheva: start recording with voice detection (times in ms).
 */
public class StartVad {
    public long sensitivity;
    public long silenceDuration;
    public long maxDuration;
    public String audioFormat;

    public StartVad(long sensitivity, long silenceDuration, long maxDuration, String audioFormat) {
        this.sensitivity = sensitivity;
        this.silenceDuration = silenceDuration;
        this.maxDuration = maxDuration;
        this.audioFormat = audioFormat;
    }
}
