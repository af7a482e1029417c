/*
 * Must answer through the callback with success or error; PPTLayout tries backups only on error.
 */
package com.cyvonex.sdk.falcon.ppt.interfaces;

/**
 * Loads a slide image for the courseware (the live panel's own image loader).
 */
public interface PPTBitmapLoadListener {
    void loadBitmap(String url, PPTBitmapLoadCallBack callBack);
}
