/*
 * Stand-in for the outside APM/RUM monitoring agent (renamed), agent internals.
 * Written from the calls of the agent classes kept in the tree (action, action2, frame,
 * methoddata, stream); it collects and hands on data locally and contacts no server.
 */
package com.rennoria.sdk.action2;

import com.rennoria.sdk.agent.business.entity.EventBean;
import com.rennoria.sdk.agent.engine.state.StateEvent;
import com.rennoria.sdk.core.RumAgent;
import com.rennoria.sdk.core.TimeManager;
import com.rennoria.sdk.data.BaseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Collects action-related events into batches and hands each batch to the agent's uploader:
 * when the batch is full, when flushTime seconds have passed since the last flush, when the app
 * goes to the background, or on request. Sessions outside the sample rate (percent) send nothing.
 */
public final class ActionManager {

    private final List<EventBean> events = new ArrayList<>();
    private final Random random = new Random();
    private volatile int batchSize = 10;
    private volatile int flushTime;
    private volatile boolean sampled = true;
    private volatile long lastFlush = TimeManager.currentTime();
    private volatile ActionHandler lastHandler;

    private ActionManager() {
    }

    public void setBatchSize(int batchSize) {
        if (batchSize > 0) {
            this.batchSize = batchSize;
        }
    }

    public void setSampleRate(int sampleRate) {
        sampled = sampleRate >= 100 || random.nextInt(100) < sampleRate;
    }

    public void setFlushTime(int flushTime) {
        this.flushTime = flushTime;
    }

    /** A network event that belongs to the actions: goes into the handler's batch. */
    public void handleEvent(EventBean event, ActionHandler handler) {
        lastHandler = handler;
        event.mEventTime = handler.resolveEventTime(event.mEventTime);
        handler.addEvent(event);
        if (handler.getEventCount() >= batchSize || isFlushDue()) {
            flush(handler);
        }
    }

    public void addCrashEvent(EventBean event) {
        synchronized (events) {
            events.add(event);
        }
    }

    /** Data for the agent's data engine. */
    public void handleData(ActionHandler handler, BaseData data) {
        lastHandler = handler;
        RumAgent.getInstance().collect(data);
    }

    public void onStateChanged(StateEvent event) {
        ActionHandler handler = lastHandler;
        if (event.getState() == StateEvent.STATE_BACKGROUND && handler != null) {
            flush(handler);
        }
    }

    /** Takes the events held here (crash events) out. */
    public List<EventBean> getEvents() {
        synchronized (events) {
            List<EventBean> result = new ArrayList<>(events);
            events.clear();
            return result;
        }
    }

    /** Sends the handler's batch (pending actions completed now) with the events held here. */
    public void flush(ActionHandler handler) {
        lastHandler = handler;
        lastFlush = TimeManager.currentTime();
        List<EventBean> batch = handler.drainEvents(true);
        batch.addAll(getEvents());
        if (!batch.isEmpty() && sampled) {
            RumAgent.getInstance().upload(batch);
        }
    }

    private boolean isFlushDue() {
        return flushTime > 0 && TimeManager.currentTime() - lastFlush >= flushTime * 1000000L;
    }

    public static final class InstanceHolder {
        private static final ActionManager INSTANCE = new ActionManager();

        private InstanceHolder() {
        }

        public static ActionManager getInstance() {
            return INSTANCE;
        }
    }
}
