/*
 * Stand-in for the outside APM/RUM monitoring agent (renamed), agent internals.
 * Written from the calls of the agent classes kept in the tree (action, action2, frame,
 * methoddata, stream); it collects and hands on data locally and contacts no server.
 */
package com.rennoria.sdk.trace;

/** Timing of one network request: when its body was first read and how many reads it took. */
public class NetworkTrace {

    private volatile long firstReadTime;
    private volatile int readCount;

    public long getFirstReadTime() {
        return firstReadTime;
    }

    public void setFirstReadTime(long firstReadTime) {
        this.firstReadTime = firstReadTime;
    }

    public synchronized void recordRead() {
        readCount++;
    }

    public int getReadCount() {
        return readCount;
    }
}
