/*
 * Process-wide holder of the current environment name and of URL providers keyed by name, which
 * resolveBaseUrl consults.
 */
package cn.com.cyvonex.majorplayback.net.gateway;

import unnamed.AppEnvironment;

import java.util.HashMap;
import java.util.Map;

public class GatewayConfig {

    private static GatewayConfig instance = new GatewayConfig();

    public static GatewayConfig getInstance() {
        return instance;
    }

    /**
     * Starts as online; providers read it on each resolve, so a change applies to every later
     * call.
     */
    private String environment = "online";

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String env) {
        this.environment = env;
    }

    private Map<String, UrlProvider> providers = new HashMap<>();

    public String resolveBaseUrl(String key) {
        // The app's debug environment may name a server (a local one) that every host resolves to.
        if (providers.containsKey(key) && AppEnvironment.INSTANCE.getServerOverride() != null) {
            return AppEnvironment.INSTANCE.getServerOverride();
        }
        // An unregistered key returns null, and the override is used only for registered keys.
        if (providers.containsKey(key)) {
            return providers.get(key).getBaseUrl();
        }
        return null;
    }

    public void registerProvider(String key, UrlProvider provider) {
        // Registering the same key again replaces the earlier provider.
        providers.put(key, provider);
    }
}
