/*
 * Home-screen data record: a numeric type tag plus nullable sections for counts, student data,
 * courses, recent classes and AI messages, with aiMessage the only reassignable field.
 */
package com.cyvonex.vipenglish.shen.model

import androidx.annotation.Keep

@Keep
data class ShenHomeModel(
    val type: Int,//数据类型
    val studentId: String?,
    val taskCountVO: TaskInfoModel?,

    val studyCountVO: StudyInfoModel?,
    val feeStudentVO: ShenPayUserModel?,

    val freeStudentVO: ShenFreeUserModel?,

    val courseList: ArrayList<ShenCourseTypeModel>?,

    val recentListClass: RecentClassListModel?,

    var aiMessage: ArrayList<ShenAIMessageModel>?,
) {
    /**
     * Named values one to five for the type field.
     */
    object ModelType {
        const val STUDY_INFO_TYPE = 1
        const val FEE_STUDENT_TYPE = 2
        const val FREE_STUDENT_TYPE = 3
        const val COURSE_INTRODUCE_TYPE = 4
        const val RECENT_CLASS_TYPE = 5
    }
}
