/*
 * Gives each grid cell left and right offsets that add up to the same total in every column. The
 * outer edges get edgeSpace, and neighbouring cells are gap apart. spanCount must be at least 1,
 * and every item must fill one span for the column and row maths to hold.
 */
package com.cyvonex.vipenglish.h5media.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spreads a grid's free width: edgeSpace before the first and after the last column, the rest of
 * freeWidth split evenly between the columns; rowSpacing above every row but the first.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int rowSpacing;
    private final int freeWidth;
    private final int edgeSpace;

    public GridSpaceItemDecoration(int spanCount, int rowSpacing, int freeWidth, int edgeSpace) {
        this.spanCount = spanCount;
        this.rowSpacing = rowSpacing;
        this.freeWidth = freeWidth;
        this.edgeSpace = edgeSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION (-1) comes up for views being removed, which keep no offsets.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // Example: spanCount 3, freeWidth 100, edgeSpace 20 give gap (100 - 40) / 2 = 30; a single
        // column has no gaps.
        int gap = spanCount > 1 ? Math.max(0, freeWidth - 2 * edgeSpace) / (spanCount - 1) : 0;
        // Each column carries an equal share of the total spacing, so the cells keep one width.
        int share = (2 * edgeSpace + gap * (spanCount - 1)) / spanCount;
        // Continuing the example, share = (40 + 60) / 3 = 33, so the lefts are 20, 17 and 14 and
        // the rights 13, 16 and 19. Each inner pair adds to 30, and the last right loses 1 to
        // integer division.
        outRect.left = edgeSpace + column * (gap - share);
        outRect.right = share - outRect.left;
        // The first spanCount positions form the first row, so only later rows get the top
        // spacing.
        if (position >= spanCount) {
            outRect.top = rowSpacing;
        }
    }
}
