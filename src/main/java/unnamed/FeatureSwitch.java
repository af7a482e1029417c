/*
 * Keeps named on/off switches in one process-wide instance backed by a ConcurrentHashMap, so
 * threads can read and write them concurrently.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Feature switches by name; a switch nobody turned on is off.
 */
public class FeatureSwitch {

    private static final FeatureSwitch INSTANCE = new FeatureSwitch();

    private final Map<String, Boolean> switches = new ConcurrentHashMap<>();

    public static FeatureSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(String name) {
        // A null name throws NullPointerException, since ConcurrentHashMap takes no null keys.
        Boolean on = switches.get(name);
        return on != null && on;
    }

    public void setEnabled(String name, boolean enabled) {
        switches.put(name, enabled);
    }
}
