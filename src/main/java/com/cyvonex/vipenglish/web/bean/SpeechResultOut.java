package com.cyvonex.vipenglish.web.bean;

/**
 * The last evaluation result: the result for the page and the server's raw result (JSON).
 */
public class SpeechResultOut {
    public SpeechResult result;
    public String serverResult;

    public SpeechResult getResult() {
        return result;
    }

    public void setResult(SpeechResult result) {
        this.result = result;
    }

    public String getServerResult() {
        return serverResult;
    }

    public void setServerResult(String serverResult) {
        this.serverResult = serverResult;
    }
}
