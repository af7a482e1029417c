/*
 * Stand-in for the outside APM/RUM monitoring agent (renamed), agent internals.
 * Written from the calls of the agent classes kept in the tree (action, action2, frame,
 * methoddata, stream); it collects and hands on data locally and contacts no server.
 */
package com.rennoria.sdk.agent.engine.webview;

import com.rennoria.sdk.webviewdata.WebviewData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Listeners for data coming from WebViews over the bridge. */
public final class WebviewListenerRegistry {

    private static final WebviewListenerRegistry INSTANCE = new WebviewListenerRegistry();
    private final List<WebviewDataListener> listeners = new CopyOnWriteArrayList<>();

    private WebviewListenerRegistry() {
    }

    public static WebviewListenerRegistry getInstance() {
        return INSTANCE;
    }

    public void addListener(WebviewDataListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(WebviewDataListener listener) {
        listeners.remove(listener);
    }

    public void notifyWebviewData(WebviewData data) {
        for (WebviewDataListener listener : listeners) {
            listener.onWebviewData(data);
        }
    }
}
