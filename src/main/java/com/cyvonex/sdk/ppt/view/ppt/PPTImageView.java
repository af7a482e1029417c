/*
 * Image view whose only addition scrolls its content vertically to a given offset.
 */
package com.cyvonex.sdk.ppt.view.ppt;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The slide image of the whiteboard, scrolled with the board.
 */
public class PPTImageView extends AppCompatImageView {

    public PPTImageView(Context context) {
        super(context);
    }

    public PPTImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollHeight(int scrollHeight) {
        // The scroll is absolute, not relative: passing the same height twice leaves the image in
        // place.
        scrollTo(0, scrollHeight);
    }
}
