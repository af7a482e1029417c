/*
 * Four calls a panel implements, where isDisplayShow reports the state left by the last show or
 * hide call.
 */
package com.cyvonex.app.playback.iinterface;

/**
 * A panel of the replay screen that can be set up, shown and hidden.
 */
public interface IDisplay {

    void displayInit();

    void displayShow();

    void displayHide();

    boolean isDisplayShow();
}
