package com.cyvonex.vipenglish.web.bean;

import com.cyvonex.vipenglish.web.base.BaseAudioRecodeType;

/**
 * EventBus event from the JS module speecheva: start recording and evaluating. str is the page's
 * evaluation body (JSON, or plain text), type the record type, evalMode the evaluation mode;
 * audioFormat ("0" pcm, "1" mp3) is taken out of the body.
 */
public class StartRecode extends BaseAudioRecodeType {
    public String str;
    public String type;
    public String evalMode;
    public String audioFormat;

    public StartRecode(String str, String type, String evalMode) {
        this.str = str;
        this.type = type;
        this.evalMode = evalMode;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEvalMode() {
        return evalMode;
    }

    public void setEvalMode(String evalMode) {
        this.evalMode = evalMode;
    }

    public String getAudioFormat() {
        return audioFormat;
    }

    public void setAudioFormat(String audioFormat) {
        this.audioFormat = audioFormat;
    }
}
