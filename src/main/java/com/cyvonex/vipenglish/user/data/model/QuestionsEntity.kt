package com.cyvonex.vipenglish.user.data.model

import androidx.annotation.Keep

/**
 * 问卷实体
 */
@Keep
data class QuestionsEntity(
        val hasGrade: Boolean = false,
        val assessmentUrl: String = "",
        val title: String = "",
        val subTitle: String = "",
        val questionId: Int,
        val questions: List<QuestionEntity> = emptyList(),
        val options: List<QuestionOptionEntity> = emptyList()
)
