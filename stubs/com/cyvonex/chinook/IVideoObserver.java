package com.cyvonex.chinook;

/**
 * Stand-in for the RTC core's video observer (native "chinook" engine, not served). The stand-in
 * decodes no streams, so it delivers no frames.
 */
public abstract class IVideoObserver {
}
