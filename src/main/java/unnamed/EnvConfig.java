package unnamed;

import android.content.Context;

/**
 * The debug environment as the playback module names it ("host").
 */
public class EnvConfig {

    private static final EnvConfig INSTANCE = new EnvConfig();

    public static EnvConfig get(Context context) {
        return INSTANCE;
    }

    public String getHost() {
        return AppEnvironment.INSTANCE.getEnvironment();
    }
}
