/*
 * Stand-in for the outside APM/RUM monitoring agent (renamed), agent internals.
 * Written from the calls of the agent classes kept in the tree (action, action2, frame,
 * methoddata, stream); it collects and hands on data locally and contacts no server.
 */
package com.rennoria.sdk.util;

/** Time units: the agent keeps event times in microseconds. */
public final class TimeUtil {

    private TimeUtil() {
    }

    /** Milliseconds to microseconds. */
    public static long convert(long millis) {
        return millis * 1000L;
    }
}
