/*
 * Receiver of the page's answer, delivered on the main thread as a JSONObject that is never null.
 */
package com.cyvonex.libs.hyper.webview;

import org.json.JSONObject;

/**
 * Receives the page's answer to a {@link HyperWebView#invokeJsMethod} call.
 */
public interface NativeCallback {
    void onInvoking(JSONObject result);
}
