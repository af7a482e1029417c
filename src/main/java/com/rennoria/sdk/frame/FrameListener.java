/*
 * Receives start, stop and cancel events, each with a long interval.
 */
package com.rennoria.sdk.frame;

public interface FrameListener {
    void onStart(long interval);

    void onStop(long interval);

    void onCancel(long interval);
}
