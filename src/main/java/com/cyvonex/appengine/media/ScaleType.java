/*
 * Maps each way of filling a player window to a GSYVideoType show type constant, so code holding a
 * ScaleType can pass showType straight to the player.
 */
package com.cyvonex.appengine.media;

import com.cyvonex.vipenglish.gsyvideoplayer.utils.GSYVideoType;

/**
 * How an engine player window fills its area (the player fork's show types).
 */
public enum ScaleType {
    /** Keeps the video's aspect, letter-boxed. */
    TYPE_DEFAULT(GSYVideoType.SCREEN_TYPE_DEFAULT),
    /** Keeps the aspect and crops to fill. */
    TYPE_FULL(GSYVideoType.SCREEN_TYPE_FULL),
    /** Stretches to the window. */
    TYPE_MATCH(GSYVideoType.SCREEN_MATCH_FULL);

    public final int showType;

    ScaleType(int showType) {
        this.showType = showType;
    }
}
