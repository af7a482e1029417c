/*
 * Fans the Application's configuration and memory callbacks out to every registered listener, in
 * registration order.
 */
package unnamed;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the Application's configuration and memory callbacks on to the parts that registered for
 * them at start-up.
 */
public final class AppCallbackDispatcher {
    /**
     * Copy-on-write lets a callback register during a dispatch without breaking the loop; the new
     * one is reached only on the next dispatch. There is no removal, and a callback registered
     * twice is called twice.
     */
    private static final List<ComponentCallbacks2> callbacks = new CopyOnWriteArrayList<>();

    private AppCallbackDispatcher() {
    }

    public static void register(ComponentCallbacks2 callback) {
        callbacks.add(callback);
    }

    public static void dispatchConfigurationChanged(Configuration newConfig) {
        for (ComponentCallbacks2 callback : callbacks) {
            callback.onConfigurationChanged(newConfig);
        }
    }

    public static void dispatchLowMemory() {
        for (ComponentCallbacks2 callback : callbacks) {
            callback.onLowMemory();
        }
    }

    public static void dispatchTrimMemory(int level) {
        for (ComponentCallbacks2 callback : callbacks) {
            callback.onTrimMemory(level);
        }
    }
}
