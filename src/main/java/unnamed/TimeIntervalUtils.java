package unnamed;

/**
 * Throttles repeated work to once per interval.
 */
public class TimeIntervalUtils {

    /** One day. */
    public static final long INTERVAL = 24L * 60 * 60 * 1000;

    /**
     * True once a full day has passed since lastMillis; passing 0 always gives true.
     */
    public static boolean isIntervalPassed(long lastMillis) {
        return System.currentTimeMillis() - lastMillis >= INTERVAL;
    }
}
