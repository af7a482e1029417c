/*
 * Draws a horizontal row of small indicator dots, one child view per point, spaced by the divider
 * drawable. setPointCount rebuilds every dot unselected, and setCurrentPosition marks one of them
 * as selected.
 */
package com.cyvonex.app.uicomponents.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cyvonex.app.uicomponents.R;

import com.melderio.cyvonex.engine.utils.DensityUtils;

public class PointsView extends LinearLayout {

    private int mPointCount;


    public PointsView(Context context) {
        super(context);
        init();
    }

    public PointsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PointsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // Dividers appear only between children, so N dots get N−1 gaps and nothing at the two
        // ends.
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(getResources().getDrawable(R.drawable.lib_ui_components_shape_divider_pointslayout));
    }

    private void resetPoints() {
        // Clearing first means a new count replaces the old dots instead of adding to them, and
        // any earlier selection is lost. A count of zero or less leaves the row empty.
        removeAllViews();
        for (int i = 0; i < mPointCount; i++) {
            View pointView = new View(getContext());
            pointView.setBackgroundResource(R.drawable.lib_ui_components_bg_point);
            pointView.setSelected(false);
            addView(pointView, new LinearLayout.LayoutParams(DensityUtils.dpToPx(getContext(), 6f), DensityUtils.dpToPx(getContext(), 6f)));
        }
    }

    public void setPointCount(int count) {
        mPointCount = count;
        resetPoints();
    }

    public void setCurrentPosition(int position) {
        // Positions outside the current dots are ignored and the old selection is kept. With three
        // dots, position 1 selects the middle one and deselects the other two.
        if (position >= 0 && position < getChildCount()) {
            for (int i = 0; i < getChildCount(); i++) {
                View childView = getChildAt(i);
                if (position == i) {
                    childView.setSelected(true);
                } else {
                    childView.setSelected(false);
                }
            }
        }
    }
}
