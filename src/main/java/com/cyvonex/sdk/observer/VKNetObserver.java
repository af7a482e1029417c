/*
 * Logs each network state string the core reports under the chinook tag; nothing else reacts to
 * it.
 */
package com.cyvonex.sdk.observer;

import com.cyvonex.chinook.INetworkObserver;
import com.cyvonex.sdk.raptor.utils.L;

/**
 * The core's network state (signalling connecting / connected / disconnected), to the log.
 */
public class VKNetObserver extends INetworkObserver {
    @Override
    public void onNetworkState(String state) {
        L.i("chinook", "network " + state);
    }
}
