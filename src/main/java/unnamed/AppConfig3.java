/*
 * Singleton that resolves a service key to its base URL by asking HostManager on every call.
 */
package unnamed;

/**
 * Base URLs by service key, as registered with {@link HostManager}.
 */
public class AppConfig3 {

    private static final AppConfig3 INSTANCE = new AppConfig3();

    public static AppConfig3 getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl(String key) {
        return HostManager.getInstance().getHost(key);
    }
}
