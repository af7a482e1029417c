/*
 * Colours character ranges of a sentence red in a TextView, adding one ForegroundColorSpan per
 * valid [start, end) pair. setMatchText only forwards to highlightText.
 */
package com.cyvonex.aichat.base.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.List;

/**
 * Marks the words of a user's sentence the correction matched (index pairs start,end).
 */
public class MatchTextUtils {

    /**
     * Groups a sentence with its match ranges and a disabled flag.
     */
    public static class MatchIndexData {
        public String text;
        public List<int[]> matches;
        public boolean isDisabled;
    }

    public static void setMatchText(Context context, String text, TextView textView, List<int[]> matches) {
        highlightText(context, text, textView, matches);
    }

    public static void highlightText(Context context, String text, TextView textView, List<int[]> matches) {
        // A null sentence clears the view and returns before any span is built.
        if (text == null) {
            textView.setText("");
            return;
        }
        SpannableString span = new SpannableString(text);
        // A null list leaves the text shown uncoloured.
        if (matches != null) {
            for (int[] m : matches) {
                if (m.length >= 2 && m[0] >= 0 && m[1] <= text.length() && m[0] < m[1]) {
                    span.setSpan(new ForegroundColorSpan(Color.RED), m[0], m[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        textView.setText(span);
    }
}
