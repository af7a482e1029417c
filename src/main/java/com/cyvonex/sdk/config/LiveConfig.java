/*
 * Plain public fields with no checks; liveVendor maps to the core's vendor through
 * LiveVendor.getVendor.
 */
package com.cyvonex.sdk.config;

/**
 * What the RTC wrapper starts a live room with: the auth URL and line handed to the core, and the
 * media SDK it runs over.
 */
public class LiveConfig {
    public String url;
    public String line;
    public LiveVendor liveVendor;
}
