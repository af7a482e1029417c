/*
 * Idle, running, failed and succeeded states, with no data carried in any of them.
 */
package com.cyvonex.vipenglish.login.ui.viewmodels

sealed interface OneLoginUiState {
    object None : OneLoginUiState
    object InProgress : OneLoginUiState
    object Error : OneLoginUiState
    object Success : OneLoginUiState
}
