/*
 * A page-facing service: it takes page calls for the methods in serviceNames through
 * invokeServiceWithMethod and reaches the page through the controller given to bindController, so
 * binding must come before any callback.
 */
package com.cyvonex.appengine.module_controller.service;

import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;

import java.util.Map;
import java.util.Set;

/**
 * An engine service the page calls by method name (serviceNames); it calls back into the page
 * through its controller.
 */
public interface AECommonService {
    /**
     * Page params arrive as strings, and the answer goes to callback.
     */
    void invokeServiceWithMethod(String method, Map<String, String> params, AECommonCallback callback);

    void bindController(AEControllerInterface controller);

    Set<String> serviceNames();

    void serviceCallback(String service, String method, Object data, AENativeCallback callback);

    void release();
}
