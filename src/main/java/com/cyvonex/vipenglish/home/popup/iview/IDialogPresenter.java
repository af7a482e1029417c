/*
 * Presenter contract for a dialog: set up with init, then handle close taps.
 */
package com.cyvonex.vipenglish.home.popup.iview;

public interface IDialogPresenter {
    void init();
    void onCloseClick();
}
