/*
 * Hook that rewrites a load request; returning null stops HyperWebView.load from loading anything.
 */
package com.cyvonex.libs.hyper.webview;

import unnamed.WebRequest;

/**
 * Sees every request {@link HyperWebView#load} makes and returns the one to load.
 */
public interface UrlInterceptor {
    WebRequest process(WebRequest request);
}
