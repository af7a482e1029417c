/*
 * An immutable pair of a string payload from the page and the Weex JSCallback its receiver answers
 * through; both are set once in the constructor.
 */
package com.cyvonex.playbacksdk.eventbus;

import com.taobao.weex.bridge.JSCallback;

public class JSHeadSetModule {
    private final String data;
    private final JSCallback jsCallback;

    public JSHeadSetModule(String data, JSCallback jsCallback) {
        this.data = data;
        this.jsCallback = jsCallback;
    }

    public String getData() {
        return data;
    }

    public JSCallback getJsCallback() {
        return jsCallback;
    }
}
