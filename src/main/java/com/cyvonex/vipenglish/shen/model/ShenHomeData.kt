/*
 * Models the home screen's sections as a closed set of subtypes, each with the student id and its
 * own payload, so a `when` over them can cover every case without an else branch.
 */
package com.cyvonex.vipenglish.shen.model

import androidx.annotation.Keep

import com.cyvonex.vipenglish.shen.model.bean.BannerItem

import java.util.ArrayList

@Keep
sealed class ShenHomeData {

    /**
     * Every subtype overrides this from its constructor, and it may be null.
     */
    abstract val studentId: String?

    @Keep
    data class StudyData(
        override val studentId: String?,
        val taskInfoModel: TaskInfoModel?,
        val studentInfoModel: StudyInfoModel?
    ) : ShenHomeData() {
        // This is declared outside the constructor, so equals, hashCode, toString and copy ignore
        // it, and a copy starts with it null.
        var aiMessage: ArrayList<ShenAIMessageModel>? = null
    }

    @Keep
    data class BannerData(
        override val studentId: String?,
        val data: List<BannerItem>?
    ) : ShenHomeData()

    @Keep
    data class TeacherData(
        override val studentId: String?,
        val freeStudentVO: ShenFreeUserModel?
    ) : ShenHomeData()

    @Keep
    data class DiamondData(
        override val studentId: String?,
        val data: ArrayList<DiamondCardModel>?
    ) : ShenHomeData()

    @Keep
    data class RecentCourseData(
        override val studentId: String?,
        val data: RecentClassListModel?
    ) : ShenHomeData()

    @Keep
    data class CourseData(
        override val studentId: String?,
        val courseList: ArrayList<ShenCourseTypeModel>?
    ) : ShenHomeData()

}
