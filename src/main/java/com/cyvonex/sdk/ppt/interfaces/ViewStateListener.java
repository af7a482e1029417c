/*
 * Callbacks for a slide image starting, finishing or failing to load, the last with a code.
 */
package com.cyvonex.sdk.ppt.interfaces;

/**
 * Loading state of a slide image.
 */
public interface ViewStateListener {
    void onLoading();

    void onLoadingDismiss();

    void onError(int code);
}
