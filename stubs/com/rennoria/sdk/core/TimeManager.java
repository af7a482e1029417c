/*
 * Stand-in for the outside APM/RUM monitoring agent (renamed), agent internals.
 * Written from the calls of the agent classes kept in the tree (action, action2, frame,
 * methoddata, stream); it collects and hands on data locally and contacts no server.
 */
package com.rennoria.sdk.core;

import com.rennoria.sdk.time.Clock;
import com.rennoria.sdk.util.TimeUtil;

/**
 * Event time base, in microseconds. Until a time base is set, server time is reported negated,
 * which marks an event for correction once the base is known.
 */
public final class TimeManager {

    private static volatile boolean synced;
    private static volatile long offset;

    private TimeManager() {
    }

    /** Sets the time base from a server (or trusted) time in milliseconds. */
    public static void sync(long serverMillis) {
        offset = TimeUtil.convert(serverMillis - Clock.now());
        synced = true;
    }

    public static long currentTime() {
        return TimeUtil.convert(Clock.now());
    }

    public static long serverTime() {
        long now = currentTime();
        return synced ? now + offset : -now;
    }

    /** Turns a negated (uncorrected) time into server time once the base is known. */
    public static long correctTime(long time) {
        if (time < 0 && synced) {
            return -time + offset;
        }
        return time;
    }
}
