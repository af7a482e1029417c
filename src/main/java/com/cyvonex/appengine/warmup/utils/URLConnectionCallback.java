/*
 * Outcome of a URL request: the body text on success, or the error text.
 */
package com.cyvonex.appengine.warmup.utils;

/**
 * Answer of URLConnectionHelper's request: the response body, or why it failed.
 */
public interface URLConnectionCallback {
    void onSuccess(String result);

    void onFail(String error);
}
