package com.cyvonex.vipenglish.web.bean;

import com.cyvonex.vipenglish.web.base.BaseAudioRecodeType;

/**
 * Recording stop/start event. Code 0: the page asks to stop (from the JS module speecheva);
 * 1: the evaluator stopped recording; 2: it started. isVad: the voice-detection recording.
 */
public class StopRecode extends BaseAudioRecodeType {
    public String msg;
    public int code;
    public boolean isVad;

    public StopRecode(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public void setVad(boolean vad) {
        this.isVad = vad;
    }

    public boolean isVad() {
        return isVad;
    }
}
