/*
 * Holds a titled list of questions with a grade flag and assessment URL; every field has a
 * default, so QuestionsInfo() is empty.
 */
package com.cyvonex.vipenglish.user.ui.viewmodels

import com.cyvonex.vipenglish.user.data.model.QuestionEntity

data class QuestionsInfo(
    val hasGrade: Boolean = false,
    val assessmentUrl: String = "",
    val title: String = "",
    val subTitle: String = "",
    val questions: List<QuestionEntity> = emptyList()
)
