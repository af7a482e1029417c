/*
 * Builds an event fluently: create sets the number, and each put adds to data and returns the same
 * object for chaining.
 */
package com.cyvonex.playbacksdk.track;

import java.util.HashMap;
import java.util.Map;

/**
 * One tracked SDK event: its number and the values put with it.
 */
public class TrackInfo {
    public int event;
    /**
     * Raw Map, so String and Integer keys can sit side by side. For example, create(3).put("url",
     * u).put(404, "not found") leaves {"url"=u, 404="not found"}, and a repeated key overwrites
     * the earlier value.
     */
    public Map data = new HashMap<>();

    private TrackInfo(int event) {
        this.event = event;
    }

    public static TrackInfo create(int event) {
        return new TrackInfo(event);
    }

    @SuppressWarnings("unchecked")
    public TrackInfo put(String key, Object value) {
        data.put(key, value);
        return this;
    }

    /** An error code keyed by its number, with its message. */
    @SuppressWarnings("unchecked")
    public TrackInfo put(int code, String msg) {
        data.put(code, msg);
        return this;
    }
}
