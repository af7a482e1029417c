package unnamed;

/**
 * EventBus event: the current child (student) of the account changed.
 */
public class AccountChangedEvent {
}
