/*
 * Stand-in for the outside APM/RUM monitoring agent (renamed), agent internals.
 * Written from the calls of the agent classes kept in the tree (action, action2, frame,
 * methoddata, stream); it collects and hands on data locally and contacts no server.
 */
package com.rennoria.sdk.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands request events to every registered listener. */
public final class RequestEventDispatcher {

    private static final RequestEventDispatcher INSTANCE = new RequestEventDispatcher();
    private final List<RequestEventListener> listeners = new CopyOnWriteArrayList<>();

    private RequestEventDispatcher() {
    }

    public static RequestEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(RequestEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(RequestEventListener listener) {
        listeners.remove(listener);
    }

    public void dispatch(RequestEvent event) {
        for (RequestEventListener listener : listeners) {
            listener.onRequestEvent(event);
        }
    }
}
