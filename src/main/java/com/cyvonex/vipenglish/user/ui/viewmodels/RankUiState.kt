/*
 * Screen state bundling loading and network-error flags, the rank questions, the chosen answer and
 * submit result; defaults mean no selection and SubmitUiState.None.
 */
package com.cyvonex.vipenglish.user.ui.viewmodels

import com.cyvonex.vipenglish.user.data.model.AnswerEntity

data class RankUiState(
    val isLoading: Boolean = false,
    val isNetworkError: Boolean = false,
    val rankQuestions: RankQuestions = RankQuestions(),
    val selectedResult: AnswerEntity? = null,
    val submitResult: SubmitUiState = SubmitUiState.None
)
