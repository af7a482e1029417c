/*
 * Stand-in for the outside APM/RUM monitoring agent (renamed), instrumentation API.
 * Written from the app's call sites: every wrapper does the wrapped work itself, so
 * instrumented code behaves exactly as uninstrumented code.
 */
package com.rennoria.sdk.agent.engine.external;

import java.net.URLConnection;

/** URL connections: the opened connection is handed back as it is. */
public final class HttpInstrumentation {

    private HttpInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
