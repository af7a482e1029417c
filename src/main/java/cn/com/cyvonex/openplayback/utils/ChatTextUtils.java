/*
 * Chat text helpers. One detects the fixed notices telling a teacher that the student is on the
 * mobile app; the other cuts long messages down to a bounded length.
 */
package cn.com.cyvonex.openplayback.utils;

import android.text.TextUtils;

public class ChatTextUtils {
    private static final String[] mobileAppWarnings = {
            "Your student is currently taking class via our mobile app. They can receive messages but can not reply to you",
            "Your student is current taking classes via our mobile app so they won't be able to use the classroom chat function at this time"
    };

    /**
     * Matches by substring, so a message that embeds either notice inside other text still counts.
     * Null or empty content returns false.
     */
    public static boolean containsMobileAppWarning(String content) {
        if (TextUtils.isEmpty(content)) return false;
        for (String warning : mobileAppWarnings) {
            if (content.contains(warning)) return true;
        }
        return false;
    }

    /**
     * Keeps the first 256 chars and appends "...": a 300-char message becomes 259 chars, while one
     * of exactly 256 is returned unchanged. Null or empty input comes back as given.
     */
    public static String truncateLongText(String content) {
        if (TextUtils.isEmpty(content)) return content;
        int MAX_LENGTH = 256;
        return content.length() > MAX_LENGTH ? content.substring(0, MAX_LENGTH) + "..." : content;
    }
}
