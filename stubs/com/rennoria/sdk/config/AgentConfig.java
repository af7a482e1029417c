/*
 * Stand-in for the outside APM/RUM monitoring agent (renamed), agent internals.
 * Written from the calls of the agent classes kept in the tree (action, action2, frame,
 * methoddata, stream); it collects and hands on data locally and contacts no server.
 */
package com.rennoria.sdk.config;

/** Start-up settings of the agent. */
public final class AgentConfig {

    private final String appId;
    private final String configAddress;
    private boolean actionEnabled = true;
    private int batchSize = 10;
    private int sampleRate = 100;
    private int flushTime = 30;

    public AgentConfig(String appId, String configAddress) {
        this.appId = appId;
        this.configAddress = configAddress;
    }

    public String getAppId() {
        return appId;
    }

    public String getConfigAddress() {
        return configAddress;
    }

    public boolean isActionEnabled() {
        return actionEnabled;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    /** Seconds between flushes of collected actions. */
    public int getFlushTime() {
        return flushTime;
    }
}
