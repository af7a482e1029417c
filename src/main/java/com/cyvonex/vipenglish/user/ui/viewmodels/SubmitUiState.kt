/*
 * Submit outcome: none yet, in progress, succeeded, or failed with its error code.
 */
package com.cyvonex.vipenglish.user.ui.viewmodels

sealed interface SubmitUiState {
    object None : SubmitUiState

    object InProgress : SubmitUiState

    object Success : SubmitUiState

    data class Error(val errorCode: Int) : SubmitUiState
}
