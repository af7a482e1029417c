package com.cyvonex.vipenglish.web.bean;

import com.cyvonex.vipenglish.web.base.BaseAudioRecodeType;

/**
 * Evaluation result event: res is the result JSON; isVad for the voice-detection recording;
 * isLast for the final result (after the audio upload).
 */
public class UpdateRes extends BaseAudioRecodeType {
    public String res;
    public boolean isVad;
    public boolean isLast;

    public UpdateRes(String res, boolean isVad, boolean isLast) {
        this.res = res;
        this.isVad = isVad;
        this.isLast = isLast;
    }

    public String getRes() {
        return res;
    }

    public boolean isVad() {
        return isVad;
    }

    public boolean isLast() {
        return isLast;
    }
}
