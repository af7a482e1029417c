package com.cyvonex.chinook;

/**
 * Stand-in for the RTC core's signalling observer (native "chinook" engine, not served): app data
 * the classroom's signalling delivers, by command name.
 */
public abstract class IAppObserver {
    public abstract void onRemoteAppData(String cmd, int length, String appdata);

    public abstract void onRemoteRawData(String data);
}
