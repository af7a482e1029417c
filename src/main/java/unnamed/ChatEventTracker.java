/*
 * Logs each chat event name through Logger3 under the tag ChatEventTracker; every public method
 * passes one fixed name to the private track method.
 */
package unnamed;

/**
 * Analytics events of the AI exam chat (written to the log).
 */
public class ChatEventTracker {
    /**
     * Each event is only logged here, and no properties go with the name.
     */
    private static void track(String event) {
        Logger3.info("ChatEventTracker", event);
    }

    public static void trackAgainClick() { track("again"); }

    public static void trackDescExpand() { track("desc_expand"); }

    public static void trackNextClick() { track("next"); }

    public static void trackReportClick() { track("report"); }

    public static void trackRightTitleClick() { track("right_title"); }

    public static void trackReturnClick() { track("return"); }

    public static void trackShowTextClick() { track("show_text"); }

    public static void trackTeacherVoice() { track("teacher_voice"); }

    public static void trackRecordClose() { track("record_close"); }
}
