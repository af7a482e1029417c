/*
 * Each public method passes one fixed event name to Logger3.info under the tag PracticeTracker;
 * nothing else is done with it here.
 */
package unnamed;

/**
 * Analytics events of the free/partner practice screen (written to the log).
 */
public class PracticeTracker {
    private static void track(String event) {
        Logger3.info("PracticeTracker", event);
    }

    public static void trackNewChat() { track("new_chat"); }

    public static void trackRecordStart() { track("record_start"); }

    public static void trackThemeClick() { track("theme"); }

    public static void trackTopicClick() { track("topic"); }
}
