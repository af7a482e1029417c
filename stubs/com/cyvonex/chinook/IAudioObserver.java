package com.cyvonex.chinook;

/**
 * Stand-in for the RTC core's audio observer (native "chinook" engine, not served). The stand-in
 * plays and records no audio, so it delivers nothing.
 */
public abstract class IAudioObserver {
}
