/*
 * Lays out course cards as a vertical stack of rows, rebuilding all rows on each bindData call.
 * With an odd item count, the first model gets a full-width top card. The rest are paired into
 * horizontal rows, each with a 12dp bottom margin. Each CourseTypeView is added to its row before
 * it is bound, and its index within the paired list tells it whether it sits on the left or the
 * right.
 */
package com.cyvonex.vipenglish.shen.widget.class_introduce

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import com.melderio.cyvonex.engine.utils.DensityUtils
import com.cyvonex.vipenglish.shen.model.ShenCourseTypeModel
import unnamed.CollectionUtils

class CourseTypeLayout : LinearLayoutCompat {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        orientation = VERTICAL
    }


    fun bindData(dataList: ArrayList<ShenCourseTypeModel>) {
        // An empty list returns before removeAllViews, so the rows from an earlier call stay on
        // screen.
        if (CollectionUtils.isEmpty(dataList)) {
            return
        }
        removeAllViews()
        var list: List<ShenCourseTypeModel> = dataList
        // With an odd count the first item gets its own full-width row on top
        if (dataList.size % 2 == 1) {
            val shenCourseTypeModel = dataList[0]
            // Indices restart at 0 in this sublist, so pairing parity ignores the top card. For
            // example, 5 items give top card 0, then rows (1,2) and (3,4). The sublist always has
            // an even size, so every row gets two cards.
            list = dataList.subList(1, dataList.size)
            val childLayout = CourseTypeView(context, true)
            addView(childLayout)
            childLayout.bindData(shenCourseTypeModel, 0)
        }
        // The remaining items are laid out two per horizontal row
        for ((index, model) in list.withIndex()) {
            val shenCourseTypeView = CourseTypeView(context, false)
            // An even index opens a new row. The odd index that follows joins that row.
            if (index % 2 == 0) {
                val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                val horLayout = LinearLayoutCompat(context)
                horLayout.orientation = HORIZONTAL
                horLayout.addView(shenCourseTypeView)
                params.bottomMargin = DensityUtils.dp2px(context, 12f)
                addView(horLayout, params)
            } else {
                // This relies on the row added at the previous even index still being the last
                // child.
                val lastRow = getChildAt(childCount - 1) as LinearLayoutCompat
                lastRow.addView(shenCourseTypeView)
            }
            // The index is only used for the right-margin choice: 0 means the left card, which
            // gets the gap, and 1 means the right card.
            shenCourseTypeView.bindData(model, index)
        }
    }
}
