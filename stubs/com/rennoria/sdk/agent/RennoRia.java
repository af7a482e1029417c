/*
 * Stand-in for the outside APM/RUM monitoring agent (renamed), its start-up entry point.
 * Written from the app's call sites. It keeps the app id, config address and user id and marks
 * the agent started; it contacts no server.
 */
package com.rennoria.sdk.agent;

import android.content.Context;

public final class RennoRia {

    private static volatile String userId;
    private static volatile String appId;
    private static volatile String configAddress;
    private static volatile boolean started;

    private RennoRia() {
    }

    /** Sets the id sessions are reported under; may be called before or after start. */
    public static void setUserID(String id) {
        userId = id;
    }

    public static String getUserID() {
        return userId;
    }

    public static Builder withAppID(String id) {
        return new Builder(id);
    }

    public static boolean isStarted() {
        return started;
    }

    public static final class Builder {
        private final String appId;
        private String configAddress;

        Builder(String appId) {
            this.appId = appId;
        }

        public Builder withConfigAddress(String address) {
            this.configAddress = address;
            return this;
        }

        public void start(Context context) {
            RennoRia.appId = appId;
            RennoRia.configAddress = configAddress;
            RennoRia.started = true;
        }
    }
}
