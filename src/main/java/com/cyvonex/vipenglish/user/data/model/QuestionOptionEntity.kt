package com.cyvonex.vipenglish.user.data.model

import androidx.annotation.Keep

/**
 * 选项
 */
@Keep
data class QuestionOptionEntity(
        val id: Int,
        val content: String
)
