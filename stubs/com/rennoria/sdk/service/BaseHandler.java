/*
 * Stand-in for the outside APM/RUM monitoring agent (renamed), agent internals.
 * Written from the calls of the agent classes kept in the tree (action, action2, frame,
 * methoddata, stream); it collects and hands on data locally and contacts no server.
 */
package com.rennoria.sdk.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rennoria.sdk.agent.business.entity.EventBean;

import java.util.ArrayList;
import java.util.List;

/** A service's worker on its looper, with the events it has collected for the next batch. */
public abstract class BaseHandler<T> extends Handler {

    protected final T service;
    protected final List<EventBean> eventCache = new ArrayList<>();

    protected BaseHandler(Looper looper, T service) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        handleWork(msg);
    }

    public abstract void handleWork(Message msg);

    public void addEvent(EventBean event) {
        synchronized (eventCache) {
            eventCache.add(event);
        }
    }

    public int getEventCount() {
        synchronized (eventCache) {
            return eventCache.size();
        }
    }

    protected void resetEvents() {
        synchronized (eventCache) {
            eventCache.clear();
        }
    }
}
