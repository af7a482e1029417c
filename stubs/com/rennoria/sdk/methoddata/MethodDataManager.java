/*
 * Stand-in for the outside APM/RUM monitoring agent (renamed), agent internals.
 * Written from the calls of the agent classes kept in the tree (action, action2, frame,
 * methoddata, stream); it collects and hands on data locally and contacts no server.
 */
package com.rennoria.sdk.methoddata;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands each traced method record to the registered services. */
public final class MethodDataManager {

    private static final MethodDataManager INSTANCE = new MethodDataManager();
    private final List<MethodDataCallback> services = new CopyOnWriteArrayList<>();

    private MethodDataManager() {
    }

    public static MethodDataManager getInstance() {
        return INSTANCE;
    }

    public void registerService(MethodDataCallback callback) {
        if (!services.contains(callback)) {
            services.add(callback);
        }
    }

    public void unRegisterService(MethodDataCallback callback) {
        services.remove(callback);
    }

    public void dispatch(MethodData data) {
        for (MethodDataCallback callback : services) {
            callback.onMethodData(data);
        }
    }
}
