package com.cyvonex.vipenglish.web.bean;

/**
 * EventBus event from the JS module speecheva: stop recording (vad: stop the voice detection).
 */
public class StopRecode {
    public String msg;
    public int code;
    public boolean vad;

    public StopRecode(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    public void setVad(boolean vad) {
        this.vad = vad;
    }

    public boolean isVad() {
        return vad;
    }
}
