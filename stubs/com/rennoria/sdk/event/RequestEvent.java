/*
 * Stand-in for the outside APM/RUM monitoring agent (renamed), agent internals.
 * Written from the calls of the agent classes kept in the tree (action, action2, frame,
 * methoddata, stream); it collects and hands on data locally and contacts no server.
 */
package com.rennoria.sdk.event;

import com.rennoria.sdk.data.BaseData;

/** A request phase (state 0 start, 1 end) under a key naming the request. */
public final class RequestEvent extends BaseData {

    /** Key of the query requests that repeat while a query runs. */
    public static final String QUERY_KEY = "query";

    private final String key;
    private final int state;

    public RequestEvent(String key, int state) {
        this.key = key;
        this.state = state;
    }

    public String getKey() {
        return key;
    }

    public int getState() {
        return state;
    }
}
