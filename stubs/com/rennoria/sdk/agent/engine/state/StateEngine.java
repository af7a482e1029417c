/*
 * Stand-in for the outside APM/RUM monitoring agent (renamed), agent internals.
 * Written from the calls of the agent classes kept in the tree (action, action2, frame,
 * methoddata, stream); it collects and hands on data locally and contacts no server.
 */
package com.rennoria.sdk.agent.engine.state;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Numbers app state changes and tells the registered services about each. */
public final class StateEngine {

    private static final StateEngine ENGINE = new StateEngine();
    private final List<StateListener> services = new CopyOnWriteArrayList<>();
    private volatile int stateIndex;

    private StateEngine() {
    }

    public static StateEngine getEngine() {
        return ENGINE;
    }

    public void registerService(StateListener listener) {
        if (!services.contains(listener)) {
            services.add(listener);
        }
    }

    public void unRegisterService(StateListener listener) {
        services.remove(listener);
    }

    public int getStateIndex() {
        return stateIndex;
    }

    public void changeState(int state) {
        StateEvent event;
        synchronized (this) {
            event = new StateEvent(++stateIndex, state);
        }
        for (StateListener listener : services) {
            listener.onStateChanged(event);
        }
    }
}
