/*
 * Adds nothing to BaseVKPlayer beyond three constructors that pass the context, attributes or
 * fullFlag straight through, so all behaviour comes from the base class.
 */
package com.cyvonex.vipenglish.media.player;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The plain full-screen capable player of the video page (BaseVKPlayer with its own layout).
 */
public class CommonPlayer extends BaseVKPlayer {

    public CommonPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public CommonPlayer(Context context) {
        super(context);
    }

    public CommonPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
