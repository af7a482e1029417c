/*
 * A plain code-and-message pair; create fills both fields in one call and stores a null message as
 * it is.
 */
package cn.com.cyvonex.room.model;

/**
 * An error of the live room: code and message.
 */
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
