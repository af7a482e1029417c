/*
 * Binds the course-introduction row by passing the row's course list to CourseTypeLayout.
 */
package com.cyvonex.vipenglish.shen.viewholder

import android.view.View

import com.melderio.cyvonex.engine.base.viewholder.BaseViewHolder
import com.cyvonex.vipenglish.shen.R
import com.cyvonex.vipenglish.shen.model.ShenHomeData
import com.cyvonex.vipenglish.shen.widget.class_introduce.CourseTypeLayout

class ShenCourseIntroduceViewHolder(view: View) : BaseViewHolder<ShenHomeData.CourseData>(view) {
    private val courseTypeLayout = view.findViewById<CourseTypeLayout>(R.id.shen_course_introduce_layout)
    override fun updateData(data: ShenHomeData.CourseData, position: Int) {
        // A null list skips binding, so the layout keeps whatever it showed before.
        data.courseList?.let {
            courseTypeLayout.bindData(it)
        }
    }
}
