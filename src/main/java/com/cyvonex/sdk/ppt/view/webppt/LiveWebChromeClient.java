/*
 * Keeps the default WebChromeClient behaviour for JavaScript alerts, load progress and page
 * titles. Load progress goes to the instrumentation agent before the default handling runs.
 */
package com.cyvonex.sdk.ppt.view.webppt;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.WebViewInstrumentation;

@Instrumented
public class LiveWebChromeClient extends WebChromeClient {
    private static final String TAG = "LiveWebChromeClient";

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        String.format("onJsAlert: url=%s, message=%s", url, message);
        // The default result lets the WebView show its own alert dialog.
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress is an integer from 0 to 100 and is reported before default handling.
        WebViewInstrumentation.setProgressChanged(view, newProgress);
        String.format("onProgressChanged: newProgress=%d", newProgress);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        String.format("onReceivedTitle: title=%s", title);
        super.onReceivedTitle(view, title);
    }
}
