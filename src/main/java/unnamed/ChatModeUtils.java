package unnamed;

/**
 * Page types of the AI chat screens: practice 100 partner, 200 class practice, 300 free chat,
 * 400 class practice v2; exams 1000 practice, 2000 mock, 3000 in class.
 */
public class ChatModeUtils {

    public static boolean isPartnerMode(int pageType) {
        return pageType == 100;
    }

    public static boolean isFreeMode(int pageType) {
        return pageType == 300;
    }

    /** Practice v2 sends its turns to the v2 endpoint. */
    public static boolean isPracticeMode(int pageType) {
        return pageType == 400;
    }

    /** Partner chat opens on a topic of its own. */
    public static boolean isTopicPage(int pageType) {
        return pageType == 100;
    }

    /** Practice v2 history is prepared off the main thread. */
    public static boolean shouldRunAsync(int pageType) {
        return pageType == 400;
    }

    /** Exam practice and in-class exams score every question. */
    public static boolean isScoreMode(int pageType) {
        return pageType == 1000 || pageType == 3000;
    }

    public static boolean isKpExamType(int pageType) {
        return pageType >= 1000;
    }
}
