/*
 * Lets the panel show or hide the live room's control bar without depending on the room's
 * presenter class.
 */
package com.cyvonex.sdk.raptor.base;

/**
 * The live room's presenter as the panel sees it: its control bar over the lesson.
 */
public interface ILivePresenter {
    void showControlView();

    void dismissControlView();
}
