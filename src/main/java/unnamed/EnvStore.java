/*
 * Gives callers that pass a context the debug environment string held by AppEnvironment. The
 * context is ignored and one shared instance is always returned, and getHost returns exactly what
 * getEnv does.
 */
package unnamed;

import android.content.Context;

/**
 * Read access to the app's debug environment for modules that take a context (the replay module
 * names it "host").
 */
public class EnvStore {

    private static final EnvStore INSTANCE = new EnvStore();

    public static EnvStore get(Context context) {
        return INSTANCE;
    }

    public String getEnv() {
        return AppEnvironment.INSTANCE.getEnvironment();
    }

    public String getHost() {
        return getEnv();
    }
}
