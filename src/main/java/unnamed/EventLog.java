package unnamed;

/**
 * Debug log of player events.
 */
public class EventLog {

    public static void d(String tag, String msg) {
        Logger3.debug(tag, msg);
    }
}
