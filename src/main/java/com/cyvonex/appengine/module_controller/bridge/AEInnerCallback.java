/*
 * Base for replies to native service calls; if executeCallback is not overridden, it does nothing
 * and the returned values are dropped.
 */
package com.cyvonex.appengine.module_controller.bridge;

import java.util.Map;

/**
 * Answer of an inner (native to native) service call; services override executeCallback to
 * receive the string values the called service hands back.
 */
public class AEInnerCallback {
    public void executeCallback(Map<String, String> data) {
    }
}
