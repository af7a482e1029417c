/*
 * Stand-in for the outside APM/RUM monitoring agent (renamed), instrumentation API.
 * Written from the app's call sites: every wrapper does the wrapped work itself, so
 * instrumented code behaves exactly as uninstrumented code.
 */
package com.rennoria.sdk.agent.engine.external;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** OkHttp client building and calls, done by OkHttp. */
public final class OkHttp3Instrumentation {

    private OkHttp3Instrumentation() {
    }

    public static OkHttpClient builderInit(OkHttpClient.Builder builder) {
        return builder.build();
    }

    public static Call newCall(OkHttpClient client, Request request) {
        return client.newCall(request);
    }
}
