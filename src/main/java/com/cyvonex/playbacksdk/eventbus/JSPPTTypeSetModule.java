/*
 * An immutable pair of a type string from the page and the Weex JSCallback its receiver answers
 * through; both are set once in the constructor.
 */
package com.cyvonex.playbacksdk.eventbus;

import com.taobao.weex.bridge.JSCallback;

public class JSPPTTypeSetModule {
    private final String type;
    private final JSCallback jsCallback;

    public JSPPTTypeSetModule(String type, JSCallback jsCallback) {
        this.type = type;
        this.jsCallback = jsCallback;
    }

    public String getType() {
        return type;
    }

    public JSCallback getJsCallback() {
        return jsCallback;
    }
}
