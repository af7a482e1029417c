/*
 * Turns each chat-page action into one event string and writes it to Logger3 under the tag
 * "ChatTracker". The public methods only choose the string; those that take an argument append it
 * after a space, so trackEnergyClick(3) logs "energy 3".
 */
package unnamed;

/**
 * Analytics events of the AI practice chat (written to the log).
 */
public class ChatTracker {
    private static void track(String event) {
        Logger3.info("ChatTracker", event);
    }

    public static void trackAgainClick() { track("again"); }

    public static void trackDiscussContinueClick() { track("discuss_continue"); }

    public static void trackDiscussFinishClick() { track("discuss_finish"); }

    public static void trackEnergyClick(int from) { track("energy " + from); }

    public static void trackReturnClick() { track("return"); }

    public static void trackRetry() { track("report_retry"); }

    public static void trackPracticeClick() { track("history_practice_score"); }

    public static void trackMockClick() { track("history_mock_report"); }
    public static void trackFunctionClick(String type) { track("function " + type); }
}
