/*
 * Four public String fields, role and timestamp included, with no parsing or checks of their own.
 */
package cn.com.cyvonex.room.model;

/**
 * One chat message of the live room's signalling: role "1" teacher, "2" student, else the room's
 * helper ("Fireman").
 */
public class ChatMsg {
    public String role;
    public String msg;
    public String username;
    public String timestamp;
}
