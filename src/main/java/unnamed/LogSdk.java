/*
 * Eager singleton holding one LogOptions. init replaces it, and a null options argument resets it
 * to a fresh default set. The context argument is not read.
 */
package unnamed;

import android.content.Context;

/**
 * The engine's log SDK: holds the options the app starts it with (defaults until then).
 */
public class LogSdk {
    private static final LogSdk INSTANCE = new LogSdk();
    private LogOptions config = new LogOptions();

    public static LogSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, LogOptions options) {
        this.config = options == null ? new LogOptions() : options;
    }

    public LogOptions getConfig() {
        return config;
    }
}
