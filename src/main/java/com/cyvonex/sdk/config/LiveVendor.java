/*
 * Each constant wraps the matching vendor value of the core.
 */
package com.cyvonex.sdk.config;

import com.cyvonex.chinook.SdkVendor;

/**
 * The media SDK a live room runs over; the RTC core names it with its own vendor type.
 */
public enum LiveVendor {
    AGORA(SdkVendor.AGORA),
    TRTC(SdkVendor.TRTC),
    VIPK(SdkVendor.VIPK);

    private final SdkVendor sdkVendor;

    LiveVendor(SdkVendor sdkVendor) {
        this.sdkVendor = sdkVendor;
    }

    /**
     * Null-tolerant lookup: a null vendor gives null instead of throwing, so callers must handle
     * an unset vendor.
     */
    public static SdkVendor getVendor(LiveVendor vendor) {
        return vendor == null ? null : vendor.sdkVendor;
    }
}
