/*
 * Records one answer, pairing a question id with the chosen option's id.
 */
package com.cyvonex.vipenglish.user.data.model

import androidx.annotation.Keep

@Keep
data class AnswerEntity(val questionId: Int, val optionId: Int)
