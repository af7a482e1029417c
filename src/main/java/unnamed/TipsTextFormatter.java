/*
 * Builds styled text from a tip whose emphasis is marked with double asterisks. Splitting on the
 * marker makes every odd-indexed piece a marked span, which is appended and set bold, while the
 * markers themselves are never appended.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

/**
 * A system tip as shown in the chat: the text between ** marks is bold, the marks are dropped.
 */
public class TipsTextFormatter {

    public static SpannableStringBuilder format(Context context, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (text == null) {
            return builder;
        }
        // The -1 limit keeps empty trailing pieces, so "a**b**" yields a, b and an empty last
        // piece, and b is bold.
        String[] parts = text.split("\\*\\*", -1);
        for (int i = 0; i < parts.length; i++) {
            int start = builder.length();
            builder.append(parts[i]);
            // An odd piece that is also the last one has no closing marker, as in "a**b" (pieces a
            // and b), so it stays plain.
            if (i % 2 == 1 && i < parts.length - 1) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
