/*
 * Sets a ViewOutlineProvider and turns on outline clipping, so children are cut at the rounded
 * edge too.
 */
package com.cyvonex.vipenglish.h5media.ui;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose content is clipped to rounded corners of the given radius (px).
 */
public class CornerRelativeLayout extends RelativeLayout {
    /**
     * Stays 0, with square corners, until setRadius is called.
     */
    private int mRadius;

    public CornerRelativeLayout(Context context) {
        super(context);
    }

    public CornerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(int radius) {
        mRadius = radius;
        // The provider reads mRadius and the view's size when the outline is built, so later calls
        // only need to rebuild it.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadius);
            }
        });
        setClipToOutline(true);
        // Rebuilds the outline now, so the new radius shows without waiting for a layout pass.
        invalidateOutline();
    }
}
