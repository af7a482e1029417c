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
import com.rennoria.sdk.config.AgentConfig;
import com.rennoria.sdk.log.Logger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An agent service with its own thread: messages sent to it are handled there by handleMessage.
 * Event sources (network, crash) are shared by all services.
 */
public abstract class AbstractService {

    public enum EventSource {
        NETWORK, CRASH
    }

    public enum ServiceState {
        STARTING, STARTED, ALREADY_STARTED, STOPPING, STOPPED
    }

    public interface EventListener {
        void onEvent(EventSource source, EventBean eventBean);
    }

    private static final Map<EventSource, List<EventListener>> LISTENERS = new ConcurrentHashMap<>();

    protected final AgentConfig config;
    protected String threadName;
    public volatile boolean started;
    private volatile Handler serviceHandler;
    private volatile ServiceState state = ServiceState.STOPPED;

    protected AbstractService(AgentConfig config) {
        this.config = config;
    }

    public static void registerListener(EventSource source, EventListener listener) {
        List<EventListener> list = LISTENERS.computeIfAbsent(source, s -> new CopyOnWriteArrayList<>());
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public static void unregisterListener(EventSource source, EventListener listener) {
        List<EventListener> list = LISTENERS.get(source);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Hands an event from a source (network trace, crash handler) to every registered listener. */
    public static void dispatchEvent(EventSource source, EventBean eventBean) {
        List<EventListener> list = LISTENERS.get(source);
        if (list != null) {
            for (EventListener listener : list) {
                listener.onEvent(source, eventBean);
            }
        }
    }

    protected void startThread(String name) {
        Looper looper = LooperManager.getInstance().getLooper(name);
        serviceHandler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                AbstractService.this.handleMessage(msg);
            }
        };
    }

    protected void stopThread() {
        serviceHandler = null;
        LooperManager.getInstance().quit(threadName);
    }

    /** Queues a message for the service thread; false when the thread is not running. */
    public boolean sendMessage(int what, Object obj) {
        Handler handler = serviceHandler;
        if (handler == null) {
            return false;
        }
        return handler.sendMessage(handler.obtainMessage(what, obj));
    }

    protected void notifyState(String name, ServiceState state) {
        this.state = state;
        Logger.getInstance().log("%s service %s", name, state);
    }

    public ServiceState getState() {
        return state;
    }

    public abstract boolean toggle();

    public abstract boolean shutdown();

    public abstract void handleMessage(Message msg);
}
