/*
 * Stand-in for the outside APM/RUM monitoring agent (renamed), agent internals.
 * Written from the calls of the agent classes kept in the tree (action, action2, frame,
 * methoddata, stream); it collects and hands on data locally and contacts no server.
 */
package com.rennoria.sdk.webviewdata;

import com.rennoria.sdk.bridge.BridgeMessage;

/** Data from one WebView, as received over the bridge. */
public final class WebviewData {

    private final BridgeMessage message;

    public WebviewData(BridgeMessage message) {
        this.message = message;
    }

    public BridgeMessage getMessage() {
        return message;
    }
}
