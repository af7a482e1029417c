/*
 * Holds one process-wide list of SpaceListener objects and tells each of them about a space
 * change, in the order they were added, on the calling thread.
 */
package unnamed;

import com.cyvonex.app.preferences.iinterface.SpaceListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's preference space is its environment (AppEnvironment: "online", "pre", a test env or
 * a server URL); modules that keep data per space listen here for a switch.
 */
public final class SpaceManager {
    private static final SpaceManager INSTANCE = new SpaceManager();
    /**
     * Copy-on-write, so a listener may register during changeSpace without breaking the loop; it
     * hears only later changes. A listener added twice hears each change twice.
     */
    private final List<SpaceListener> listeners = new CopyOnWriteArrayList<>();

    private SpaceManager() {
    }

    public static SpaceManager getInstance() {
        return INSTANCE;
    }

    public void addListener(SpaceListener listener) {
        listeners.add(listener);
    }

    /** Called when the environment is switched; tells every listener the new space. */
    public void changeSpace(String key) {
        for (SpaceListener listener : listeners) {
            listener.onSpaceChanged(key);
        }
    }
}
