package com.cyvonex.vipenglish.user.data.model.dto

import androidx.annotation.Keep
import com.cyvonex.vipenglish.user.data.model.AnswerEntity

/**
 * JSON body of saveResult: the chosen option of each answered question.
 */
@Keep
data class AnswerRequestDTO(
    val answers: List<AnswerEntity>
)
