/*
 * Two setters; passing null to either removes the hook, as PPTLayout handles a null listener.
 */
package com.cyvonex.sdk.falcon.ppt.interfaces;

/**
 * The courseware's hooks for the live panel: its slide image loader and its state listener.
 */
public interface IPPTStateObserver {
    void setPPTBitmapLoadListener(PPTBitmapLoadListener listener);

    void setViewStateListener(ViewStateListener listener);
}
