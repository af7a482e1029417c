package com.tencent.taisdkinner.http;

/**
 * A failed oral-evaluation request: the SDK's error code and message (ErrorMapper), and for an
 * error the service answered, its own code, message and request id.
 */
public class ApiException extends RuntimeException {
    private int errorCode;
    private String errorMsg;
    private String serverCode;
    private String serverMessage;
    private String requestId;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public String getServerMessage() {
        return serverMessage;
    }

    public void setServerMessage(String serverMessage) {
        this.serverMessage = serverMessage;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
