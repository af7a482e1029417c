/*
 * Base class holding the one HyperWebView that a module instance serves. HyperEngine.createModule
 * sets it through attach right after construction, so getContext is null only for an instance that
 * was never attached.
 */
package com.cyvonex.libs.hyper;

import android.content.Context;

import com.cyvonex.libs.hyper.webview.HyperWebView;

/**
 * Base of the JS modules. A subclass names itself with {@link Module} and exposes its methods
 * marked {@code @JSMethod}; one instance serves one {@link HyperWebView}.
 */
public class HyperModule {

    private HyperWebView mWebView;

    void attach(HyperWebView webView) {
        mWebView = webView;
    }

    public HyperWebView getWebView() {
        return mWebView;
    }

    public Context getContext() {
        return mWebView == null ? null : mWebView.getContext();
    }
}
