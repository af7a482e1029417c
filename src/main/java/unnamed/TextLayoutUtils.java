/*
 * Predicts a TextView's line count at a given width by laying out its text with a StaticLayout.
 */
package unnamed;

import android.text.Layout;
import android.text.StaticLayout;
import android.widget.TextView;

/**
 * Text measuring before layout.
 */
public class TextLayoutUtils {

    /** How many lines the TextView's text takes at this width (with the view's paint). */
    public static int getLineCount(TextView textView, int width) {
        CharSequence text = textView.getText();
        if (text == null || text.length() == 0 || width <= 0) {
            return 0;
        }
        // Copies the view's paint, line spacing and font padding so the count matches how the view
        // breaks lines. The width is the text width in pixels, not counting the view's padding.
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), textView.getPaint(), width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .build();
        return layout.getLineCount();
    }
}
