/*
 * Adds rowSpace as top spacing to every grid item outside the first row. With spanCount 4,
 * positions 0–3 get no top spacing and position 4 onward get rowSpace.
 */
package com.cyvonex.vipenglish.shen.widget

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DiamondDecoration(val context: Context, val rowSpace: Int, val spanCount: Int = 4) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        if (childAdapterPosition >= spanCount) {
            outRect.top = rowSpace
        }
    }
}
