/*
 * Base for replies to page calls; executeCallback has an empty body, so a callback that is not
 * overridden drops the reply.
 */
package com.cyvonex.appengine.module_controller.bridge;

import java.util.Map;

/**
 * Answer of a service to a page's call (e.g. {code, message, data}).
 */
public class AECommonCallback {
    public void executeCallback(Map<String, String> data) {
    }
}
