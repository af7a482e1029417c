package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base URLs by service key ("common" for the app API, "jk_gateway", "playback_1v1", …), picked by
 * the environment. A server URL set as the debug environment ({@link AppEnvironment}) answers for
 * every key.
 */
public class HostManager {

    /** Key of the app's own API (api/adult-app/…). */
    public static final String COMMON = "common";

    private static final HostManager INSTANCE = new HostManager();

    private final Map<String, BaseHost> hosts = new ConcurrentHashMap<>();
    private final Map<String, BaseHostUtil> hostLists = new ConcurrentHashMap<>();
    private volatile String env;

    private HostManager() {
        registerHost(COMMON, new AppApiHost());
    }

    public static HostManager getInstance() {
        return INSTANCE;
    }

    public void registerHost(String key, BaseHost host) {
        hosts.put(key, host);
    }

    public void registerHost(String key, BaseHostUtil host) {
        hostLists.put(key, host);
    }

    public void register(String key, BaseHost host) {
        registerHost(key, host);
    }

    /**
     * The environment in use: the one set here, else the app's debug environment.
     */
    public String getEnv() {
        String current = env;
        return TextUtils.isEmpty(current) ? AppEnvironment.INSTANCE.getEnvironment() : current;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public String getCurrentHost() {
        return getEnv();
    }

    public void setCurrentHost(String host) {
        setEnv(host);
    }

    /**
     * Base URL of the service registered under key for the current environment; null when nothing
     * is registered under it.
     */
    public String getHost(String key) {
        String server = AppEnvironment.INSTANCE.getServerOverride();
        if (server != null) {
            return server;
        }
        String current = getEnv();
        BaseHost host = hosts.get(key);
        if (host != null) {
            if (isOnline(current)) {
                return host.getOnline();
            } else if ("pre".equals(current)) {
                return host.getPre();
            }
            return host.getTest(current);
        }
        BaseHostUtil list = hostLists.get(key);
        if (list != null) {
            ArrayList<String> urls;
            if (isOnline(current)) {
                urls = list.getMutiOnline();
            } else if ("pre".equals(current)) {
                urls = list.getMutiPre();
            } else {
                urls = list.getMutiTest(current);
            }
            return urls == null || urls.isEmpty() ? null : urls.get(0);
        }
        return null;
    }

    private static boolean isOnline(String env) {
        return TextUtils.isEmpty(env) || AppEnvironment.ONLINE.equals(env) || "default".equals(env);
    }

    /**
     * The app API gateway (paths api/adult-app/…).
     */
    static final class AppApiHost extends BaseHost {
        @Override
        public String getOnline() {
            return "https://api.app.example/";
        }

        @Override
        public String getPre() {
            return "https://pre-api.app.example/";
        }

        @Override
        public String getTest(String testNo) {
            return "https://" + testNo + "-api.app-qa.example/";
        }
    }
}
