/*
 * Writes each Boolean from the first-login stream into the view model's state as Success, logging
 * it first.
 */
package com.cyvonex.vipenglish.login.ui.viewmodels

import kotlinx.coroutines.flow.FlowCollector
import unnamed.Logger3

class CheckFirstAppCollector(private val viewModel: FirstAppViewModel)  : FlowCollector<Boolean>{
    override suspend fun emit(value: Boolean) {
        Logger3.d(FirstAppViewModel.TAG, "checkFirstApp result $value")
        viewModel._isFirstLoginState.value = FirstLoginUiState.Success(value)
    }
}
