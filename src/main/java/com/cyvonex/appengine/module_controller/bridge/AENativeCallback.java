/*
 * Base for the page's replies; onInvoking does nothing unless a subclass overrides it.
 */
package com.cyvonex.appengine.module_controller.bridge;

import org.json.JSONObject;

/**
 * Answer of the page to a service's callback into it (the page's reply as JSON).
 */
public class AENativeCallback {
    public void onInvoking(JSONObject data) {
    }
}
