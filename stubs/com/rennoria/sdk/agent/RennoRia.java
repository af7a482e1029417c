/*
 * Stand-in for the outside APM/RUM monitoring agent (renamed), its start-up entry point.
 * Written from the app's call sites. It keeps the user id and starts the agent with the app id
 * and config address; it contacts no server.
 */
package com.rennoria.sdk.agent;

import android.content.Context;

import com.rennoria.sdk.config.AgentConfig;
import com.rennoria.sdk.core.RumAgent;

public final class RennoRia {

    private static volatile String userId;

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
            RumAgent.getInstance().start(new AgentConfig(appId, configAddress));
        }
    }
}
