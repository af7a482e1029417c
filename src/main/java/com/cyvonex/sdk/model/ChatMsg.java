package com.cyvonex.sdk.model;

/**
 * One chat message of the live room (signal CHAT_MESSAGE): role "1" teacher, "2" student, else
 * staff; the timestamp may carry a "." or "_" suffix.
 */
public class ChatMsg {
    public String role;
    public String msg;
    public String username;
    public String timestamp;
}
