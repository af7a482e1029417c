/*
 * Stand-in for the outside APM/RUM monitoring agent (renamed), agent internals.
 * Written from the calls of the agent classes kept in the tree (action, action2, frame,
 * methoddata, stream); it collects and hands on data locally and contacts no server.
 */
package com.rennoria.sdk.monitor;

import com.rennoria.sdk.config.AgentConfig;

/** A monitor the agent starts and stops. */
public abstract class BaseMonitor {

    protected final AgentConfig config;
    protected volatile boolean running;

    protected BaseMonitor(AgentConfig config) {
        this.config = config;
    }

    public abstract boolean start();

    public abstract boolean stop();
}
