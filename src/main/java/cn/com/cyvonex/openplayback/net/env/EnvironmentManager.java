/*
 * Keeps the current environment name and a map from key to UrlResolver, and answers URL lookups by
 * key. One instance is created eagerly and returned by getInstance. UrlResolver.resolveUrl reads
 * the environment from that instance, so setEnvironment there changes every later lookup. The
 * environment starts as "online".
 */
package cn.com.cyvonex.openplayback.net.env;

import unnamed.AppEnvironment;

import java.util.HashMap;
import java.util.Map;

public class EnvironmentManager {


    private static EnvironmentManager instance = new EnvironmentManager();

    private String environment;

    private Map<String, UrlResolver> resolvers;

    public static EnvironmentManager getInstance() {
        return instance;
    }

    /**
     * The constructor is public, yet resolvers always read the environment from getInstance, so
     * the environment of a separately built manager has no effect on resolveUrl.
     */
    public EnvironmentManager() {
        environment = "online";
        resolvers = new HashMap<>();
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    /**
     * An unregistered key returns null even when a server override is set. For a registered key, a
     * non-null override takes precedence over its resolver.
     */
    public String getUrl(String key) {
        // The app's debug environment may name a server (a local one) that every host resolves to.
        if (resolvers.containsKey(key) && AppEnvironment.INSTANCE.getServerOverride() != null) {
            return AppEnvironment.INSTANCE.getServerOverride();
        }
        if (resolvers.containsKey(key)) {
            return resolvers.get(key).resolveUrl();
        }
        return null;
    }

    /**
     * Registering again under the same key replaces the earlier resolver.
     */
    public void registerResolver(String key, UrlResolver resolver) {
        resolvers.put(key, resolver);
    }
}
