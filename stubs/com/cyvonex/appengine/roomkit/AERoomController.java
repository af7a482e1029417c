package com.cyvonex.appengine.roomkit;

import android.util.Log;

import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;
import com.cyvonex.appengine.module_controller.service.AECommonService;
import com.cyvonex.appengine.module_controller.service.AEInnerService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the room kit's controller (see AERoomKit). A page call goes to every service that
 * names the method; an inner call goes to the services that name it, else to the room itself
 * (windows, routes, serial, heartbeat, back key, quitting). Service callbacks go to the page.
 */
public class AERoomController implements AEControllerInterface {
    private static final String TAG = "AERoomKit";
    private final AERoomKitActivity room;
    private final List<AECommonService> services = new ArrayList<>();

    public AERoomController(AERoomKitActivity room) {
        this.room = room;
    }

    /** The page calls a native method. */
    public void invokeServiceWithMethod(String method, Map<String, String> params, AECommonCallback callback) {
        for (AECommonService service : new ArrayList<>(services)) {
            if (service.serviceNames() != null && service.serviceNames().contains(method)) {
                service.invokeServiceWithMethod(method, params, callback);
            }
        }
    }

    @Override
    public void innerInvokeServiceWithMethod(String method, Map<String, Object> params, AEInnerCallback callback) {
        if (params == null) params = new HashMap<>();
        boolean handled = false;
        for (AECommonService service : new ArrayList<>(services)) {
            if (service instanceof AEInnerService) {
                AEInnerService inner = (AEInnerService) service;
                if (inner.innerServiceNames() != null && inner.innerServiceNames().contains(method)) {
                    inner.innerServiceCallback(method, params, callback);
                    handled = true;
                }
            }
        }
        if (!handled) {
            room.onInnerCall(method, params, callback);
        }
    }

    @Override
    public void serviceCallback(String service, String method, Object data, AENativeCallback callback) {
        room.callPage(service, method, data, callback);
    }

    @Override
    public void trackEvent(String tag, String event, HashMap<String, String> params) {
        Log.d(TAG, tag + event + " " + params);
    }

    @Override
    public void addService(AECommonService service) {
        services.add(service);
    }

    public List<AECommonService> getServices() {
        return services;
    }

    public void release() {
        for (AECommonService service : services) {
            service.release();
        }
        services.clear();
    }
}
