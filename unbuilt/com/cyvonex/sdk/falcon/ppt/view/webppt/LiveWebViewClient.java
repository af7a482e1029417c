/*
 * Reports WebView load events to an instrumentation agent and tells a caller-supplied Callback
 * when a load fails, while each override still calls super so the WebView keeps its default
 * behaviour. Only the legacy onReceivedError overload calls the Callback, so every error route
 * that should reach it has to pass through that overload. HTTP error responses and SSL failures
 * are instrumented but never reach the Callback.
 */
package com.cyvonex.sdk.falcon.ppt.view.webppt;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.WebViewInstrumentation;

/**
 * WebViewClient that forwards only legacy load errors to its Callback; other events go to
 * instrumentation and the default behaviour.
 */
@Instrumented
public class LiveWebViewClient extends WebViewClient {
    private static final String TAG = "LiveWebViewClient";

    /**
     * The Callback is fixed for the client's lifetime and may be null, in which case errors are
     * only instrumented.
     */
    public LiveWebViewClient(Callback callback) {
        mCallback = callback;
    }

    private Callback mCallback;

    @Override
    public void onLoadResource(WebView view, String url) {
        String.format("onLoadResource: url=%s", url);
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        WebViewInstrumentation.webViewPageFinished(view, url);
        String.format("onPageFinished: url=%s", url);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        String.format("onPageStarted: url=%s", url);
        super.onPageStarted(view, url, favicon);
    }

    /**
     * This older overload is the only path that notifies the Callback.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        WebViewInstrumentation.onReceivedError(view, errorCode, description, failingUrl);
        String.format("onReceivedError: errorCode=%d, description=%s, failingUrl=%s", errorCode, description, failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The null check lets a client built with a null Callback still handle errors without
        // throwing.
        if (mCallback != null) {
            mCallback.onReceivedError();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String.format("shouldOverrideUrlLoading: url=%s", url);
        // Returning super's result, which is false by default, lets the WebView load every URL
        // itself instead of handing navigation to the app.
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * super forwards main-frame errors reported through this overload to the older overload,
     * which notifies the Callback.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        WebViewInstrumentation.onReceivedError(view, request, error);
        super.onReceivedError(view, request, error);
        // The request can be null, so it is checked before any of its getters are read.
        if (request != null) {
            // These request getters exist from API 21, and isRedirect and the WebResourceError
            // getters from API 24, hence the guards.
            if (Build.VERSION.SDK_INT >= 21) {
                Uri uri = request.getUrl();
                String requestUrl = uri == null ? null : uri.toString();
                new StringBuilder().append("onReceivedError: requestUrl=").append(requestUrl);
                new StringBuilder().append("onReceivedError: request.isForMainFrame()=").append(request.isForMainFrame());
                new StringBuilder().append("onReceivedError: request.hasGesture()=").append(request.hasGesture());
                new StringBuilder().append("onReceivedError: request.getMethod()=").append(request.getMethod());
            }
            if (Build.VERSION.SDK_INT >= 24) {
                new StringBuilder().append("onReceivedError: request.isRedirect()=").append(request.isRedirect());
            }
        }
        if (error != null) {
            if (Build.VERSION.SDK_INT >= 24) {
                new StringBuilder().append("onReceivedError: error.getErrorCode()=").append(error.getErrorCode());
                new StringBuilder().append("onReceivedError: error.getDescription()=").append(error.getDescription());
            }
        }
    }

    /**
     * A page that comes back with an error status, such as a 404, still counts as a finished load
     * as far as the Callback is concerned, since this method never notifies it.
     */
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        WebViewInstrumentation.onReceivedHttpError(view, request, errorResponse);
    }

    /**
     * An SSL failure is not passed to the Callback either, so a caller that only listens to the
     * Callback gets no notice when a load stops for this reason.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default handling of SSL errors is kept.
        super.onReceivedSslError(view, handler, error);
        WebViewInstrumentation.onReceivedSslError(view, handler, error);
    }

    /**
     * The single method carries no error code or URL, so an implementer learns only that some load
     * failed, not which one or why.
     */
    public interface Callback {
        void onReceivedError();
    }
}
