/*
 * Single callback fired when a page asks its container to close.
 */
package com.cyvonex.libs.hyper;

/**
 * Told when the page asks its container to close.
 */
public interface FinishListener {
    void onFinish();
}
