package com.cyvonex.chinook;

/**
 * Stand-in for the RTC core's vendor choice (native "chinook" engine, not served): the media SDK
 * the core runs over (Agora, Tencent TRTC, the in-house engine).
 */
public enum SdkVendor {
    AGORA,
    TRTC,
    VIPK
}
