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

    public String getMessage() {
        return type;
    }
}
