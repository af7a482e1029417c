package com.cyvonex.vipenglish.web.bean;

import com.cyvonex.vipenglish.web.base.BaseAudioRecodeType;

/**
 * EventBus event from the JS module speecheva: start recording with voice detection (times in ms).
 */
public class StartVad extends BaseAudioRecodeType {
    public long vadSensivity;
    public long vadDuration;
    public long vadMaxRecordDuration;
    public String audioFormat;

    public StartVad(long vadSensivity, long vadDuration, long vadMaxRecordDuration, String audioFormat) {
        this.vadSensivity = vadSensivity;
        this.vadDuration = vadDuration;
        this.vadMaxRecordDuration = vadMaxRecordDuration;
        this.audioFormat = audioFormat;
    }

    /** audioFormat "1" asks for mp3, as on the start event. */
    public boolean isMp3() {
        return "1".equals(audioFormat);
    }
}
