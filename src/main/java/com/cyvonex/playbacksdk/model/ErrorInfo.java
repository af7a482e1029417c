package com.cyvonex.playbacksdk.model;

public class ErrorInfo {
    public int code;
    public String msg;

    public static ErrorInfo create(int code, String msg) {
        ErrorInfo info = new ErrorInfo();
        info.code = code;
        info.msg = msg;
        return info;
    }
}
