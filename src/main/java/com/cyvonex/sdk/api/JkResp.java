/*
 * Gson-filled body: a status code, a message, and data kept as a raw JsonElement for the caller to
 * parse into the shape it expects.
 */
package com.cyvonex.sdk.api;

import com.google.gson.JsonElement;

/**
 * Room info of an order, as the classroom service answers it.
 */
public class JkResp {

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
