/*
 * Immutable holder of a sender name, a type and a data map; only the map is read back.
 */
package unnamed;

import java.util.Map;

/** EventBus event carrying a result back to a page module: who sent it, what it is, its data. */
public class WebCallbackEvent {
    private final String source;
    private final String type;
    private final Map<String, Object> data;

    public WebCallbackEvent(String source, String type, Map<String, Object> data) {
        this.source = source;
        this.type = type;
        // The map is stored as passed, so later changes by the sender are visible to the receiver.
        this.data = data;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
