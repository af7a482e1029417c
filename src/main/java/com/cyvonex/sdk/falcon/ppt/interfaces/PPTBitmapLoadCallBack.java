/*
 * The URL comes back with each result, so the loader can tell which request finished.
 */
package com.cyvonex.sdk.falcon.ppt.interfaces;

import android.graphics.drawable.Drawable;

/**
 * The answer to a slide image load.
 */
public interface PPTBitmapLoadCallBack {
    void bitmapLoadedSuccess(String url, Drawable drawable);

    void bitmapLoadedError(String url);
}
