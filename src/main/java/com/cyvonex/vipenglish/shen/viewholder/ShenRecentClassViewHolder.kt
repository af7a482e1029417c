/*
 * Forwards a home list item's recent-course model to the RecentClassView in the item layout, which
 * does all the rendering.
 */
package com.cyvonex.vipenglish.shen.viewholder

import android.view.View

import com.melderio.cyvonex.engine.base.viewholder.BaseViewHolder
import com.cyvonex.vipenglish.shen.R
import com.cyvonex.vipenglish.shen.model.RecentClassListModel
import com.cyvonex.vipenglish.shen.model.ShenHomeData
import com.cyvonex.vipenglish.shen.widget.class_recent.RecentClassView

class ShenRecentClassViewHolder(view: View) : BaseViewHolder<ShenHomeData.RecentCourseData>(view) {
    private val recentClassView: RecentClassView = view.findViewById(R.id.recent_class_view)

    override fun updateData(data: ShenHomeData.RecentCourseData, position: Int) {
        // The nullable model is passed through unchanged, so a missing list is left to
        // RecentClassView.setData.
        val recentClassListModel: RecentClassListModel? = data.data
        recentClassView.setData(recentClassListModel)
    }
}
