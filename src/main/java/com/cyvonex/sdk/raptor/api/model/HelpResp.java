/*
 * Holds the status code and message returned by a help status post.
 */
package com.cyvonex.sdk.raptor.api.model;

/**
 * Answer to a help request or its cancel: code 0 is success.
 */
public class HelpResp {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
