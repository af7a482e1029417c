/*
 * WebViewClient that keeps the default loading behaviour and reports finish, error, HTTP-error and
 * SSL events to the instrumentation agent. It tells its Callback when a page fails. Errors in
 * images, scripts and other subresources do not reach the Callback through the request-based
 * overload, because that overload passes on main-frame failures only.
 */
package com.cyvonex.sdk.ppt.view.webppt;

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

@Instrumented
public class LiveWebViewClient extends WebViewClient {
    private static final String TAG = "LiveWebViewClient";

    private Callback mCallback;

    /**
     * The callback may be null; each call site checks for null before using it.
     */
    public LiveWebViewClient(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        String.format("onLoadResource: url=%s", new Object[]{url});
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        WebViewInstrumentation.webViewPageFinished(view, url);
        String.format("onPageFinished: url=%s", new Object[]{url});
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        String.format("onPageStarted: url=%s", new Object[]{url});
        super.onPageStarted(view, url, favicon);
    }

    /**
     * Both overloads notify mCallback; the WebResourceRequest overload does so for main-frame requests only.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        WebViewInstrumentation.onReceivedError(view, errorCode, description, failingUrl);
        String.format("onReceivedError: errorCode=%d, description=%s, failingUrl=%s", new Object[]{errorCode, description, failingUrl});
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (mCallback != null) {
            // Called after the default handling.
            mCallback.onReceivedError();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String.format("shouldOverrideUrlLoading: url=%s", new Object[]{url});
        // The default returns false, so the WebView loads the URL itself.
        return super.shouldOverrideUrlLoading(view, url);
    }

    // 加载页面发生错误后的处理
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        WebViewInstrumentation.onReceivedError(view, request, error);

        // A null request skips all request handling, including the callback.
        if (request != null) {
            // WebResourceRequest getters need API 21, so below that the callback is never called
            // from this overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri uri = request.getUrl();
                String url = uri == null ? null : uri.toString();
                String.format("onReceivedError: requestUrl=%s", url);

                String.format("onReceivedError: request.isForMainFrame()=%b", request.isForMainFrame());

                String.format("onReceivedError: request.hasGesture()=%b", request.hasGesture());

                String.format("onReceivedError: request.getMethod()=%s", request.getMethod());

                // Only a main-frame failure notifies the callback, so a broken subresource does
                // not count as a failed page.
                if (request.isForMainFrame() && mCallback != null) {
                    mCallback.onReceivedError();
                }

            }

            // isRedirect needs API 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                String.format("onReceivedError: request.isRedirect()=%b", request.isRedirect());

            }
        }

        if (error != null) {
            // The error's code and description are read only from API 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                String.format("onReceivedError: error.getErrorCode()=%d", error.getErrorCode());

                String.format("onReceivedError: error.getDescription()=%s", error.getDescription());

            }
        }


    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        WebViewInstrumentation.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

        // The default handling cancels the load before instrumentation sees the error.
        super.onReceivedSslError(view, handler, error);

        /* [PaasSDK][ThirdTrace]Instrumentation of WebView ON */
WebViewInstrumentation.onReceivedSslError(view, handler, error);
/* [PaasSDK][ThirdTrace]Instrumentation of WebView OFF */
    }

    /**
     * Carries no arguments, so receivers learn that a page failed but get no error details.
     */
    public interface Callback {
        void onReceivedError();
    }
}
