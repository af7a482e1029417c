/*
 * Video observer extending the core's IVideoObserver; it only keeps the wrapper listener and
 * overrides no video callback.
 */
package com.cyvonex.sdk.observer;

import com.cyvonex.chinook.IVideoObserver;
import com.cyvonex.sdk.chinook.IChinookWrapperListener;

/**
 * The core's video observer, reporting to the wrapper.
 */
public class VKVideoObserver extends IVideoObserver implements IChinookListener {
    private IChinookWrapperListener listener;

    @Override
    public void setChinookListener(IChinookWrapperListener listener) {
        this.listener = listener;
    }
}
