/*
 * onLoading and onLoadingDismiss bracket each slide load; onError carries a status code, and
 * onSucc follows the page being shown.
 */
package com.cyvonex.sdk.falcon.ppt.interfaces;

/**
 * The courseware's state for the live panel: slide loading, shown, failed, and the courseware
 * page shown.
 */
public interface ViewStateListener {
    void onError(int code);

    void onLoading();

    void onLoadingDismiss();

    void onSucc();
}
