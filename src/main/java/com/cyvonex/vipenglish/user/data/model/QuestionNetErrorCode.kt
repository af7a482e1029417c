/*
 * Groups the questionnaire's numeric error codes as compile-time constants.
 */
package com.cyvonex.vipenglish.user.data.model

object QuestionNetErrorCode {
    // 问卷已完成
    const val QUESTION_COMPLETE = 20100
}
