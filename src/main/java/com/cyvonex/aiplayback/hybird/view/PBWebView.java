/*
 * A HyperWebView whose setting method turns on JavaScript, DOM storage and autoplay. It also
 * installs a client that forwards the page's start, its finish and main-frame errors to a
 * PBLoadListener. Each forwarded call runs after the HyperWebViewClient's own handling.
 */
package com.cyvonex.aiplayback.hybird.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyvonex.aiplayback.hybird.config.PBLoadListener;
import com.cyvonex.libs.hyper.webview.HyperWebViewClient;
import com.cyvonex.libs.hyper.webview.HyperWebView;

/**
 * The AI replay's hybrid page: a hyper web view (the page reaches the app's JS modules through
 * hyperNative) that reports its loading to the replay screen.
 */
public class PBWebView extends HyperWebView {

    public PBWebView(Context context) {
        super(context);
    }

    public PBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the page up for the replay screen: storage, media without a gesture, load reports. */
    public void setting(Activity activity, final PBLoadListener listener) {
        // Run setting before loading the page, so that the first load already has these settings
        // and its start is reported.
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // This replaces any client set earlier; super runs first in each override so that the
        // hyper client's own handling stays in place.
        setWebViewClient(new HyperWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (listener != null) listener.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (listener != null) listener.onPageFinished();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of images, scripts and other subresources are not reported; a null
                // error reaches the listener as the text "null".
                if (listener != null && request != null && request.isForMainFrame()) {
                    listener.webError(String.valueOf(error == null ? null : error.getDescription()));
                }
            }
        });
    }
}
