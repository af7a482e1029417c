/*
 * Sign-up states: idle, in progress, failed, or succeeded.
 */
package com.cyvonex.vipenglish.login.ui.viewmodels

interface SignUpUiState {
    object None : SignUpUiState

    object InProgress : SignUpUiState

    object Error : SignUpUiState

    object Success : SignUpUiState
}
