/*
 * Holds what a free user sees: a video, a cover image, a teacher link's text and target, and an
 * optional teacher list.
 */
package com.cyvonex.vipenglish.shen.model

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
data class ShenFreeUserModel(
    val videoUrl: String,
    val coverImage: String,
    val teacherRightText: String,
    val teacherRightJumpLink: String,
    val teacherVoList: ArrayList<TeacherModel>?
)
