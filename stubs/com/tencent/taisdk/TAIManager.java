package com.tencent.taisdk;

import java.util.UUID;

/**
 * Stand-in for the Tencent TAI oral-evaluation SDK's manager (not served): it holds the SDK
 * session id that the SDK's HTTP layer (com.tencent.taisdkinner.http) writes into its logs.
 */
public class TAIManager {
    private static final TAIManager INSTANCE = new TAIManager();
    private final String sessionId = UUID.randomUUID().toString();

    public static TAIManager getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return sessionId;
    }
}
