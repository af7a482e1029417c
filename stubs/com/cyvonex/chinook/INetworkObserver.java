package com.cyvonex.chinook;

/**
 * Stand-in for the RTC core's network observer (native "chinook" engine, not served): the
 * signalling connection's state, as the core's NETWORK_SIGNAL_* names it.
 */
public abstract class INetworkObserver {
    public abstract void onNetworkState(String state);
}
