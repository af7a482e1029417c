package com.cyvonex.vipenglish.web.bean;

/**
 * EventBus event from the JS module speecheva: start recording and evaluating refText.
 */
public class StartRecode {
    public String refText;
    public String audioUrl;
    public String evalMode;

    public StartRecode(String refText, String audioUrl, String evalMode) {
        this.refText = refText;
        this.audioUrl = audioUrl;
        this.evalMode = evalMode;
    }
}
