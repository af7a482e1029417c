/*
 * Holds one question's options plus title, grade flag and assessment URL; questionId defaults to
 * -1 and options to an empty list.
 */
package com.cyvonex.vipenglish.user.ui.viewmodels

import com.cyvonex.vipenglish.user.data.model.QuestionOptionEntity

data class RankQuestions(
    val hasGrade: Boolean = false,
    val assessmentUrl: String = "",
    val title: String = "",
    val questionId: Int = -1,
    val options: List<QuestionOptionEntity> = emptyList()
)
