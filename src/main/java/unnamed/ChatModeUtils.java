/*
 * Maps the integer page type of a chat screen to yes/no answers, each by comparing against fixed
 * codes. Several pairs are the same test under two names: isPartnerMode and isTopicPage,
 * isFreeMode with isFreeType and isFreeChatMode, isScoreMode and isSpecialPage, and isMergeMode,
 * isKpExamType and checkPageType.
 */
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
        // Mock exams (2000) are not in this set, so they also fail isSpecialPage.
        return pageType == 1000 || pageType == 3000;
    }

    /** The AI talks for itself (partner and free chat), not a teacher. */
    public static boolean isAiType(int pageType) {
        return pageType == 100 || pageType == 300;
    }

    public static boolean isFreeType(int pageType) {
        return pageType == 300;
    }

    public static boolean isFreeChatMode(int pageType) {
        return pageType == 300;
    }

    /** Class practice (with the practice teacher). */
    public static boolean isPracticeType(int pageType) {
        return pageType == 200 || pageType == 400;
    }

    /** The exam screens (practice, mock, in class) share one set of buttons. */
    public static boolean isMergeMode(int pageType) {
        // A range test rather than a list, so 1000, 2000, 3000 and any higher code all pass. It
        // gives the same answer as isKpExamType.
        return pageType >= 1000;
    }

    /** Pages whose function panels report clicks. */
    public static boolean checkPageType(int pageType) {
        return isKpExamType(pageType);
    }

    /** Exam practice pages, where leaving an unanswered question loses its score. */
    public static boolean isSpecialPage(int pageType) {
        return isScoreMode(pageType);
    }

    public static boolean isKpExamType(int pageType) {
        return pageType >= 1000;
    }
}
