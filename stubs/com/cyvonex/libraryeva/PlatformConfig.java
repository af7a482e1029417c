package com.cyvonex.libraryeva;

import unnamed.IscpConfig;

/** Stand-in (libraryeva speech-evaluation SDK, not served): the platform (ISCP) configuration. */
public class PlatformConfig {
    private static IscpConfig iscpConfig;

    public static void setISCPConfig(IscpConfig config) {
        iscpConfig = config;
    }

    public static IscpConfig getISCPConfig() {
        return iscpConfig;
    }
}
