/*
 * Keeps the debug environment both in memory and in preferences, and derives a server URL from it
 * when the value is an http or https address. setEnvironment updates both copies and tells
 * SpaceManager; getEnvironment prefers the stored value once a context exists.
 */
package unnamed;

import android.content.Context;

/**
 * The app's environment: "online" (default), "pre", "stage…" or a test number, as kept under the
 * debug setting "debug_env". When that setting holds a server URL (http:// or https://, e.g. a
 * local server "http://127.0.0.1:8080/"), every base URL the host classes hand out
 * ({@link HostManager}, {@link RetrofitFactory}, {@link AppContextHolder2}, {@link AppConfig3},
 * the service factories) is that URL.
 */
public class AppEnvironment {

    public static final AppEnvironment INSTANCE = new AppEnvironment();

    /** Key of the debug environment in the app's preferences. */
    public static final String KEY_DEBUG_ENV = "debug_env";
    public static final String ONLINE = "online";

    /**
     * In-memory copy, used alone before the app context exists and as the default for the
     * preference read.
     */
    private volatile String environment;
    private volatile boolean retrying;

    private AppEnvironment() {
    }

    /**
     * The debug environment kept in the app's preferences (SpUtils, key "debug_env"), "online"
     * when none is set. Before the app context is known, the value last set here.
     */
    public String getEnvironment() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return environment == null ? ONLINE : environment;
        }
        return SpUtils.getString(context, KEY_DEBUG_ENV, environment == null ? ONLINE : environment);
    }

    /**
     * Stores the debug environment (an env name or a server URL).
     */
    public void setEnvironment(String env) {
        // The field is written first, so a read before start-up sees the new value even though
        // nothing is stored yet.
        environment = env;
        Context context = AppContextHolder.getContext();
        if (context != null) {
            SpUtils.putString(context, KEY_DEBUG_ENV, env);
        }
        SpaceManager.getInstance().changeSpace(env);
    }

    /**
     * The server URL every host resolves to, or null when the environment is a plain env name.
     */
    public String getServerOverride() {
        String env = getEnvironment();
        if (env != null && (env.startsWith("http://") || env.startsWith("https://"))) {
            return env.endsWith("/") ? env : env + "/";
        }
        return null;
    }

    public boolean isRetrying() {
        return retrying;
    }

    public void setRetrying(boolean retrying) {
        this.retrying = retrying;
    }
}
