/*
 * One shared FIFO queue of popup objects behind a single instance; every method holds the
 * instance's lock, so each add or take happens whole on any thread.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

/**
 * The home popup queue: popups are shown one after another in the order they were added.
 */
public class PopupManager {
    private static final PopupManager INSTANCE = new PopupManager();
    private final LinkedList<Object> queue = new LinkedList<>();

    public static PopupManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isEmpty() {
        return queue.isEmpty();
    }

    /**
     * Takes the oldest popup, or null when the queue is empty.
     */
    public synchronized Object poll() {
        return queue.poll();
    }

    public synchronized void addAll(List<Object> popups) {
        if (popups == null) {
            return;
        }
        // Null entries are dropped, so a null from poll can only mean an empty queue; a null list
        // adds nothing.
        for (Object popup : popups) {
            if (popup != null) {
                queue.add(popup);
            }
        }
    }
}
