/*
 * A service that other services call natively: its method names come from innerServiceNames, its
 * params are objects, and its answers arrive through an AEInnerCallback.
 */
package com.cyvonex.appengine.module_controller.service;

import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;

import java.util.Map;
import java.util.Set;

/**
 * An engine service other services call natively by method name (innerServiceNames).
 */
public interface AEInnerService {
    void innerInvokeServiceWithMethod(String method, Map<String, Object> params, AEInnerCallback callback);

    void innerServiceCallback(String method, Map<String, Object> params, AEInnerCallback callback);

    Set<String> innerServiceNames();
}
