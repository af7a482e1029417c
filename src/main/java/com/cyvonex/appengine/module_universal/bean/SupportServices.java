/*
 * Wraps the abilities under one services key; it is null until set, and toString prints it nested.
 */
package com.cyvonex.appengine.module_universal.bean;

/**
 * Answer to the page's "availableService" request.
 */
public class SupportServices {
    public ServicesBean services;

    @Override
    public String toString() {
        return "SupportServices{services=" + services + "}";
    }
}
