package com.cyvonex.chinook;

/**
 * Stand-in for the RTC core's log sink (native "chinook" engine, not served): the core writes its
 * log lines through the app's implementation.
 */
public interface ILog {
    void log(String tag, String msg);
}
