/*
 * States of the verification step. Success also reports whether a countdown is running and how
 * many milliseconds remain.
 */
package com.cyvonex.vipenglish.login.ui.viewmodels

sealed interface VerifyUiState {
        object None : VerifyUiState

        object InProgress : VerifyUiState

        data class Success(val isTimeRunning: Boolean = false, val millisUntilFinished: Long = 0L) : VerifyUiState

        object Error : VerifyUiState
    }
