package com.cyvonex.vipenglish.user.api

/**
 * Each constant's value is passed as the questionnaire id to both grade and saveResult.
 */
enum class QuestionType(val value: Int) {
    // value is sent to the server as the questionnaire id
    INFO(1), RANK(2)
}
