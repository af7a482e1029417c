/*
 * Holds an effect request or reply: an action name, a call id, a boolean status and a file path,
 * kept by @Keep for name-based mapping.
 */
package com.cyvonex.sdk.ppt.model;

import androidx.annotation.Keep;

@Keep
public class EffectBean {
    private String action;
    /**
     * The call id starts at 1 rather than 0, so an object that never has its id set still carries
     * 1.
     */
    private int callId = 1;
    private boolean status;
    private String filePath;


    public String getAction() {
        return action;
    }

    public int getCallId() {
        return callId;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isStatus() {
        return status;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
