/*
 * Carries three strings that configure the evaluation, readable through the public fields or the
 * getters. A receiver tells it apart from the other recording events by its BaseAudioRecodeType
 * subclass.
 */
package com.cyvonex.vipenglish.web.bean;

import com.cyvonex.vipenglish.web.base.BaseAudioRecodeType;

/**
 * EventBus event from the JS module speecheva: configure the evaluation.
 */
public class ConfigRecode extends BaseAudioRecodeType {
    public String cfgInfo;
    public String type;
    public String evalMode;

    public ConfigRecode(String cfgInfo, String type, String evalMode) {
        this.cfgInfo = cfgInfo;
        this.type = type;
        this.evalMode = evalMode;
    }

    public String getCfgInfo() {
        return cfgInfo;
    }

    public String getType() {
        return type;
    }

    public String getEvalMode() {
        return evalMode;
    }
}
