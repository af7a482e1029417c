package com.cyvonex.vipenglish.commonbus.bean.hyper;

/**
 * EventBus event: the page asks for an orientation; code 0 portrait, 1 landscape.
 */
public class Orientation {
    public int code;

    public Orientation(int code) {
        this.code = code;
    }
}
