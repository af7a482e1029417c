/*
 * Immutable screen state for a question view; defaults describe an idle screen with no answers
 * selected and no submission result.
 */
package com.cyvonex.vipenglish.user.ui.viewmodels

import com.cyvonex.vipenglish.user.data.model.AnswerEntity

data class QuestionUiState(
    val isLoading: Boolean = false,
    val isNetworkError: Boolean = false,
    val questionsInfo: QuestionsInfo = QuestionsInfo(),
    val selectedResult: List<AnswerEntity> = listOf(),
    val submitResult: SubmitUiState = SubmitUiState.None
)
