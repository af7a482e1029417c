/*
 * Plain AppCompatTextView that adds nothing of its own; its three constructors cover creation in
 * code, inflation from XML and inflation with a default style attribute.
 */
package com.cyvonex.vipenglish.commonui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView for the app's number/score texts. The app's own font file is not part of the tree, so
 * it draws with the system font.
 */
public class FontTextView extends AppCompatTextView {
    public FontTextView(Context context) {
        super(context);
    }

    /**
     * Called by layout inflation with the XML attributes, so the view can appear in layout files.
     */
    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
