/*
 * Holds a gateway answer whose data stays an unparsed Gson JsonElement, so any JSON shape under
 * data reaches the code that reads it intact.
 */
package com.cyvonex.sdk.raptor.api.model;

import com.google.gson.JsonElement;

/**
 * Classroom (room entry) answer of the gateway; its data goes on to the live room as it is.
 */
public class ClassRoomResp {

    private int code;
    private String msg;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getData() {
        return data;
    }
}
