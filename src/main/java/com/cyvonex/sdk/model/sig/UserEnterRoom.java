package com.cyvonex.sdk.model.sig;

/**
 * A user entering the room (signal USER_ROOM_ENTER).
 */
public class UserEnterRoom {
    public String uid;
    public String username;
}
