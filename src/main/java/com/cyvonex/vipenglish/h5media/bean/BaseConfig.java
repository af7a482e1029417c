/*
 * Holds a partial window update for one media, keyed by mid. Every field starts at a value meaning
 * "not given", so the page sends only what changes. A merge keeps the old value wherever the new
 * one is still the default.
 */
package com.cyvonex.vipenglish.h5media.bean;

/**
 * Window config of one in-class media ("sk" protocol). Negative numbers, null strings, zIndex
 * -20000 and streamId "DEFAULT_STREAM_ID" mean "not given": H5MediaManager then keeps the
 * previous value.
 */
public class BaseConfig {
    public int mid;
    /**
     * -20000 is the "not given" value here, because -1 and other negatives can be real stacking
     * orders.
     */
    public int zIndex = -20000;
    public double corner = -1;
    public int hidden = -1;
    /**
     * hidden, mute, playMode and imageVisible share the same rule: -1 means unchanged.
     */
    public int mute = -1;
    public int playMode = -1;
    public String bgColor;
    public String bgImage;
    public int imageVisible = -1;
    public String streamId = "DEFAULT_STREAM_ID";
    /**
     * Null when the page does not send a rect; inside a rect, each -1 coordinate is itself "not
     * given".
     */
    public Rect rect;
    public Animation animation;

    /** Window position and size in dp. */
    public static class Rect {
        public float x = -1;
        public float y = -1;
        public float w = -1;
        public float h = -1;
    }

    /** Move/resize animation: enable 1 animates over duration seconds. */
    public static class Animation {
        public int enable;
        public double duration;
    }

    @Override
    public String toString() {
        return "BaseConfig{mid=" + mid + ", zIndex=" + zIndex + ", streamId=" + streamId + "}";
    }
}
