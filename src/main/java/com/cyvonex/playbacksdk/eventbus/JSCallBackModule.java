/*
 * Carries a signal name together with the Weex JSCallback to answer through, so a bus subscriber
 * can reply to the page that posted the signal; both are fixed at construction.
 */
package com.cyvonex.playbacksdk.eventbus;

import com.taobao.weex.bridge.JSCallback;

/**
 * A courseware page signal (sdkReady, pptLoading ...) posted from the "replay" JS module.
 */
public class JSCallBackModule {
    private final String jsCallName;
    private final JSCallback jsCallback;

    public JSCallBackModule(String jsCallName, JSCallback jsCallback) {
        this.jsCallName = jsCallName;
        this.jsCallback = jsCallback;
    }

    public String getJsCallName() {
        return jsCallName;
    }

    public JSCallback getJsCallback() {
        return jsCallback;
    }
}
