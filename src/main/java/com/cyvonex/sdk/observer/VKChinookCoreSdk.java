/*
 * Holds the wrapper listener given through setChinookListener; no core data callbacks are
 * implemented here.
 */
package com.cyvonex.sdk.observer;

import com.cyvonex.sdk.chinook.IChinookWrapperListener;

/**
 * The core SDK's data receiver, reporting to the wrapper.
 */
public class VKChinookCoreSdk implements IChinookListener {
    private IChinookWrapperListener listener;

    @Override
    public void setChinookListener(IChinookWrapperListener listener) {
        this.listener = listener;
    }
}
