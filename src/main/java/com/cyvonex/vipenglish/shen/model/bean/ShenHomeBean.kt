/*
 * Bundles a student id with task counts, study counts, banners, free and fee student details and
 * course types; every part may be null.
 */
package com.cyvonex.vipenglish.shen.model.bean

import androidx.annotation.Keep
import com.cyvonex.vipenglish.shen.model.ShenCourseTypeModel
import com.cyvonex.vipenglish.shen.model.ShenDiamondCard
import com.cyvonex.vipenglish.shen.model.ShenFreeUserModel
import com.cyvonex.vipenglish.shen.model.StudyInfoModel
import com.cyvonex.vipenglish.shen.model.TaskInfoModel

/**
 * courseList is declared as a mutable ArrayList, while bannerList is a read-only List.
 */
@Keep
data class ShenHomeBean(
        val studentId: String?,
        val taskCountVO: TaskInfoModel?,
        val studyCountVO: StudyInfoModel?,
        val bannerList: List<BannerItem>?,
        val freeStudentVO: ShenFreeUserModel?,
        val feeStudentVO: ShenDiamondCard?,
        val courseList: ArrayList<ShenCourseTypeModel>?
)
