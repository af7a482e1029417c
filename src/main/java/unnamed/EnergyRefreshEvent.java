/*
 * Carries one string through the event bus. getType, getTag and getMessage all return the same
 * constructor value, so a listener can read it under any of the three names.
 */
package unnamed;

/**
 * EventBus event telling open pages what changed (login_success, routerUrl, ...).
 */
public class EnergyRefreshEvent {
    private final String type;

    public EnergyRefreshEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /** The same value (the energy pages call it the tag). */
    public String getTag() {
        return type;
    }

    public String getMessage() {
        return type;
    }
}
