/*
 * Tracks the first-login check: idle, running, or finished with its Boolean result.
 */
package com.cyvonex.vipenglish.login.ui.viewmodels

sealed interface FirstLoginUiState {
    object None : FirstLoginUiState
    object InProgress : FirstLoginUiState
    data class Success(val isFirstLogin : Boolean = false) : FirstLoginUiState
}
