/*
 * Immutable carrier of one room.invoke call from the courseware page: its type, id, content and
 * message strings, plus the JS callback for replying, all fixed at construction.
 */
package com.cyvonex.sdk.ppt.model;

import com.taobao.weex.bridge.JSCallback;

/**
 * One message of the courseware page to the room (the JS module "room"), posted on the EventBus;
 * the page's answer goes through the callback.
 */
public class JsMessageEvent {
    private final String type;
    private final String id;
    private final String content;
    private final String message;
    private final JSCallback jsCallback;

    public JsMessageEvent(String type, String id, String content, String message, JSCallback jsCallback) {
        this.type = type;
        this.id = id;
        this.content = content;
        this.message = message;
        this.jsCallback = jsCallback;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Replying through this callback is the only way back to the calling page that this event
     * offers.
     */
    public JSCallback getJsCallback() {
        return jsCallback;
    }
}
