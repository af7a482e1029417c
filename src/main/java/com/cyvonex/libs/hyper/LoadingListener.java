/*
 * Pair of callbacks that HyperWebViewClient fires when a page starts and finishes loading.
 */
package com.cyvonex.libs.hyper;

/**
 * Told when a page starts and stops loading.
 */
public interface LoadingListener {
    void onStart();

    void onStop();
}
