/*
 * Sign-in states; Error's flags mark unregistered-user and noAdultChild failures.
 */
package com.cyvonex.vipenglish.login.ui.viewmodels

interface SignInUiState {
    object None : SignInUiState

    object InProgress : SignInUiState

    data class Error(val userNotExist: Boolean = false, val noAdultChild: Boolean = false) : SignInUiState

    object SignIn : SignInUiState
}
