/*
 * PBWebView forwards its web client's calls here; webError fires only for main-frame failures.
 */
package com.cyvonex.aiplayback.hybird.config;

import android.graphics.Bitmap;

/**
 * Loading of the replay page: started, finished, or failed (with the reason).
 */
public interface PBLoadListener {
    void webError(String error);

    void onPageFinished();

    void onPageStarted(String url, Bitmap favicon);
}
