package com.cyvonex.vipenglish.web.bean;

/**
 * EventBus event from the JS module veProgress: type 1 hides the vlog progress bar.
 */
public class VEProgressEvent {
    public int type;

    public VEProgressEvent(int type) {
        this.type = type;
    }
}
