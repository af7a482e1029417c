/*
 * Audio observer that extends the core's IAudioObserver and only stores the wrapper listener; it
 * overrides no audio callback.
 */
package com.cyvonex.sdk.observer;

import com.cyvonex.chinook.IAudioObserver;
import com.cyvonex.sdk.chinook.IChinookWrapperListener;

/**
 * The core's audio observer, reporting to the wrapper.
 */
public class VKAudioObserver extends IAudioObserver implements IChinookListener {
    private IChinookWrapperListener listener;

    @Override
    public void setChinookListener(IChinookWrapperListener listener) {
        this.listener = listener;
    }
}
