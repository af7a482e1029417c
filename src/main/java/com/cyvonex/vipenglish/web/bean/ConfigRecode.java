package com.cyvonex.vipenglish.web.bean;

/**
 * EventBus event from the JS module speecheva: configure the evaluation.
 */
public class ConfigRecode {
    public String cfgInfo;
    public String type;
    public String evalMode;

    public ConfigRecode(String cfgInfo, String type, String evalMode) {
        this.cfgInfo = cfgInfo;
        this.type = type;
        this.evalMode = evalMode;
    }
}
