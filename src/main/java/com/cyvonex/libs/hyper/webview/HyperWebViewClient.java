/*
 * Forwards page start and finish events to the HyperWebView's LoadingListener. It does nothing for
 * other WebViews or when no listener is set.
 */
package com.cyvonex.libs.hyper.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvonex.libs.hyper.LoadingListener;

/**
 * Web view client of hyper pages: reports page start and end to the view's
 * {@link LoadingListener}. Subclasses call super to keep that.
 */
public class HyperWebViewClient extends WebViewClient {

    /**
     * A subclass that overrides this without calling super loses the onStart call.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (view instanceof HyperWebView && ((HyperWebView) view).getLoadingListener() != null) {
            ((HyperWebView) view).getLoadingListener().onStart();
        }
    }

    /**
     * A subclass that overrides this without calling super loses the onStop call.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (view instanceof HyperWebView && ((HyperWebView) view).getLoadingListener() != null) {
            ((HyperWebView) view).getLoadingListener().onStop();
        }
    }
}
