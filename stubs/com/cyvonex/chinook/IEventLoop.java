package com.cyvonex.chinook;

/**
 * Stand-in for the RTC core's event loop (native "chinook" engine, not served): the core hands every
 * observer call to the app's loop, which runs it on the app's thread.
 */
public interface IEventLoop {
    void post(Runnable task);
}
