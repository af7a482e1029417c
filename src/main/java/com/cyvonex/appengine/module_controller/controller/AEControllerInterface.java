/*
 * Contract between a room and its services: services reach each other through
 * innerInvokeServiceWithMethod and reach the page through serviceCallback, and addService lets a
 * service join after the room starts.
 */
package com.cyvonex.appengine.module_controller.controller;

import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.service.AECommonService;

import java.util.HashMap;
import java.util.Map;

/**
 * The room's controller the engine services are bound to: it runs inner calls (on the service
 * that names the method, or on the room itself), hands service callbacks to the page, tracks
 * events and takes services added at run time.
 */
public interface AEControllerInterface {
    /**
     * Params map to any objects, unlike the string map that page calls use; the answer comes back
     * through callback.
     */
    void innerInvokeServiceWithMethod(String method, Map<String, Object> params, AEInnerCallback callback);

    void serviceCallback(String service, String method, Object data, AENativeCallback callback);

    void trackEvent(String tag, String event, HashMap<String, String> params);

    void addService(AECommonService service);
}
