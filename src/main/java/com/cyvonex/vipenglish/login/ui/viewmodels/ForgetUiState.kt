/*
 * Password reset states; the Error flags mark an unregistered number or no adult child, and both
 * false means any other failure.
 */
package com.cyvonex.vipenglish.login.ui.viewmodels

sealed interface ForgetUiState {
    object None : ForgetUiState
    object InProgress : ForgetUiState

    data class Error(
        val unRegister : Boolean = false,
        val noAdultChild : Boolean = false
    ) : ForgetUiState

    object Success : ForgetUiState
}
