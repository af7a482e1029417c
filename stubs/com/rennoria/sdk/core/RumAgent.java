/*
 * Stand-in for the outside APM/RUM monitoring agent (renamed), agent internals.
 * Written from the calls of the agent classes kept in the tree (action, action2, frame,
 * methoddata, stream); it collects and hands on data locally and contacts no server.
 */
package com.rennoria.sdk.core;

import com.rennoria.sdk.action2.ActionService;
import com.rennoria.sdk.agent.business.entity.EventBean;
import com.rennoria.sdk.config.AgentConfig;
import com.rennoria.sdk.data.BaseData;
import com.rennoria.sdk.service.AbstractService;
import com.rennoria.sdk.time.Clock;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The agent: starts its services and keeps what they produce. No config server or upload
 * endpoint is reached: the device clock is the time base, and batches wait in a bounded outbox
 * for an uploader to take them.
 */
public final class RumAgent {

    private static final RumAgent INSTANCE = new RumAgent();
    private static final int MAX_BATCHES = 20;
    private static final int MAX_DATA = 500;

    private final Deque<List<EventBean>> outbox = new ArrayDeque<>();
    private final Deque<BaseData> collected = new ArrayDeque<>();
    private volatile AbstractService actionService;
    private volatile AgentConfig config;

    private RumAgent() {
    }

    public static RumAgent getInstance() {
        return INSTANCE;
    }

    public synchronized void start(AgentConfig config) {
        this.config = config;
        TimeManager.sync(Clock.now());
        ActionService service = ActionService.getInstance();
        service.updateConfig(config.isActionEnabled(), config.getBatchSize(), config.getSampleRate(),
                config.getFlushTime());
        service.toggle();
        actionService = service;
    }

    public synchronized void stop() {
        AbstractService service = actionService;
        actionService = null;
        if (service != null) {
            service.shutdown();
        }
    }

    /** The running action service, or null before start. */
    public AbstractService getActionService() {
        return actionService;
    }

    public AgentConfig getConfig() {
        return config;
    }

    public void upload(List<EventBean> batch) {
        synchronized (outbox) {
            if (outbox.size() == MAX_BATCHES) {
                outbox.pollFirst();
            }
            outbox.addLast(new ArrayList<>(batch));
        }
    }

    /** The oldest batch waiting for upload, or null. */
    public List<EventBean> pollBatch() {
        synchronized (outbox) {
            return outbox.pollFirst();
        }
    }

    public void collect(BaseData data) {
        synchronized (collected) {
            if (collected.size() == MAX_DATA) {
                collected.pollFirst();
            }
            collected.addLast(data);
        }
    }
}
