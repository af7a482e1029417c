/*
 * Registers the gateway URL provider and picks the gateway environment from the app's environment
 * name.
 */
package cn.com.cyvonex.majorplayback.net.common;

import android.content.Context;

import cn.com.cyvonex.majorplayback.net.gateway.GatewayConfig;
import unnamed.AppEnvironment;

public class GatewaySetup {
    private static boolean initialized = false;

    public static void init(Context context) {
        GatewayConfig.getInstance().registerProvider("playback_1v1", new GatewayUrls());
        // The pre check runs first, so a name containing both pre and stage selects pre; a name
        // containing neither selects online.
        if (AppEnvironment.INSTANCE.getEnvironment().contains("pre")) {
            setEnvironment("pre");
        } else if (AppEnvironment.INSTANCE.getEnvironment().contains("stage")) {
            setEnvironment("stage");
        } else {
            setEnvironment("online");
        }
    }

    public static void setEnvironment(String key) {
        // Empty and default both map to online; a null key throws NullPointerException.
        if (key.isEmpty() || key.equals("default")) {
            GatewayConfig.getInstance().setEnvironment("online");
        } else {
            GatewayConfig.getInstance().setEnvironment(key);
        }
    }
}
