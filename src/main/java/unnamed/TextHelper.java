/*
 * Text helpers: an emptiness check and the cleaning of chat messages for display.
 */
package unnamed;

import android.text.TextUtils;

/**
 * Text checks.
 */
public class TextHelper {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * A chat message as shown: HTML entities decoded (&amp;lt; and the like), surrounding blanks
     * removed; null becomes "".
     */
    public static String format(String text) {
        if (text == null) {
            return "";
        }
        // Legacy mode also drops tags, so "<b> hi </b>" becomes "hi".
        return android.text.Html.fromHtml(text, android.text.Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }
}
