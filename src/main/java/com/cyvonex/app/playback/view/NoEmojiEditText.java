/*
 * Every constructor calls init, which passes the current filters back through the overridden
 * setFilters so that the static emoji filter sits at index 0; every later setFilters call gets the
 * same prefix. The filter walks the new text by code point, drops anything isEmoji flags and
 * returns null when nothing was dropped, which keeps the input as typed.
 */
package com.cyvonex.app.playback.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text field that drops emoji (and other supplementary or symbol characters) as they are typed.
 */
public class NoEmojiEditText extends EditText {

    public NoEmojiEditText(Context context) {
        super(context);
        init();
    }

    public NoEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        InputFilter[] current = getFilters();
        // The super constructor may already have called the override, for example when a maxLength
        // attribute sets filters, so the filter is added only when it is not already first.
        if (current.length == 0 || current[0] != EMOJI_FILTER) {
            setFilters(current);
        }
    }

    /**
     * Later filters (a length limit) are kept after the emoji filter.
     */
    @Override
    public void setFilters(InputFilter[] filters) {
        // Always builds an array one longer with the filter first, so callers pass their filters
        // without it.
        InputFilter[] all = new InputFilter[filters.length + 1];
        all[0] = EMOJI_FILTER;
        System.arraycopy(filters, 0, all, 1, filters.length);
        super.setFilters(all);
    }

    private static final InputFilter EMOJI_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // kept stays null until the first emoji, then starts with the text before it, and
            // every later non-emoji code point is appended; null means the input is accepted
            // unchanged. Example: "a", a smiley and "b" give "ab".
            StringBuilder kept = null;
            for (int i = start; i < end; ) {
                // Steps by code point, so a surrogate pair is judged and skipped as one character.
                int cp = Character.codePointAt(source, i);
                int len = Character.charCount(cp);
                if (isEmoji(cp)) {
                    if (kept == null) {
                        kept = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (kept != null) {
                    kept.append(source, i, i + len);
                }
                i += len;
            }
            return kept;
        }
    };

    /**
     * Counts any code point above U+FFFF, any character of Unicode category So, the range U+2600
     * to U+27BF, the variation selector U+FE0F and the zero-width joiner U+200D.
     */
    static boolean isEmoji(int codePoint) {
        int type = Character.getType(codePoint);
        return Character.isSupplementaryCodePoint(codePoint)
                || type == Character.OTHER_SYMBOL
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || codePoint == 0xFE0F || codePoint == 0x200D;
    }
}
