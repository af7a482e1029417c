/*
 * Chrome client for the slide WebView that reports page load progress to WebViewInstrumentation
 * and otherwise leaves alert and title handling to WebChromeClient's defaults.
 */
package com.cyvonex.sdk.falcon.ppt.view.webppt;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.WebViewInstrumentation;

@Instrumented
public class LiveWebChromeClient extends WebChromeClient {
    private static final String TAG = "LiveWebChromeClient";

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        WebViewInstrumentation.setProgressChanged(view, newProgress);
        new StringBuilder().append("onProgressChanged: newProgress=").append(newProgress);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        String.format("onJsAlert: url=%s, message=%s", url, message);
        // Returning the base result leaves the alert to WebView's default handling.
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        new StringBuilder().append("onReceivedTitle: title=").append(title);
        super.onReceivedTitle(view, title);
    }
}
