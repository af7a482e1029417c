/*
 * An immutable event that holds a response parameter, its data string and the Weex JSCallback that
 * returns the result to the calling page; a subscriber reads all three through the getters.
 */
package com.cyvonex.playbacksdk.eventbus;

import com.taobao.weex.bridge.JSCallback;

public class JSPPTResponseModule {
    private final String responseParam;
    private final String responseData;
    private final JSCallback jsCallback;

    public JSPPTResponseModule(String responseParam, String responseData, JSCallback jsCallback) {
        this.responseParam = responseParam;
        this.responseData = responseData;
        this.jsCallback = jsCallback;
    }

    public String getResponseParam() {
        return responseParam;
    }

    public String getResponseData() {
        return responseData;
    }

    public JSCallback getJsCallback() {
        return jsCallback;
    }
}
