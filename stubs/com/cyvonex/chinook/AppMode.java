package com.cyvonex.chinook;

/**
 * Stand-in for the RTC core's app type (native "chinook" engine, not served): which app runs the
 * core.
 */
public enum AppMode {
    PARENT_APP
}
