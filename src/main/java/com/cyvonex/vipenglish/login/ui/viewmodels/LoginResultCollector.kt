/*
 * Turns each Result from the one-login token flow into OneLoginViewModel state: Loading sets
 * InProgress, Success sets Success, and Error sets Error and publishes a toast message. It writes
 * straight into the view model's internal mutable flows, so it must stay in the same module.
 * OneLoginViewModel creates one for each loginWithToken call and collects the repository flow with
 * it.
 */
package com.cyvonex.vipenglish.login.ui.viewmodels

import com.cyvonex.vipenglish.login.R
import com.cyvonex.vipenglish.login.data.model.BusinessErrorCode
import com.cyvonex.vipenglish.login.data.model.resp.LoginResult
import com.cyvonex.vipenglish.model.Result
import kotlinx.coroutines.flow.FlowCollector
import unnamed.AppContextHolder
import unnamed.Logger3

class LoginResultCollector(private val viewModel:OneLoginViewModel): FlowCollector<Result<LoginResult>> {
    override suspend fun emit(value: Result<LoginResult>) {
        when (value) {
            is Result.Success -> {
                Logger3.d(OneLoginViewModel.TAG, "signup success " + value.data)
                viewModel._loginState.value = OneLoginUiState.Success
            }
            is Result.Error -> {
                Logger3.d(OneLoginViewModel.TAG, "signup error: " + value.errorCode + " " + value.errorMsg)
                viewModel._loginState.value = OneLoginUiState.Error
                // -101 means the request failed on the network
                if (value.errorCode == BusinessErrorCode.CONNECTION_ERROR) {
                    // A connection error shows a localized resource string instead of the server's
                    // text.
                    viewModel._toastMessage.value = AppContextHolder.getContext().getString(R.string.login_network_error_text)
                } else {
                    // Any other error code passes the server-supplied message to the UI unchanged.
                    viewModel._toastMessage.value = value.errorMsg
                }
            }
            is Result.Loading -> {
                Logger3.d(OneLoginViewModel.TAG, "signup processing")
                viewModel._loginState.value = OneLoginUiState.InProgress
            }
        }
    }
}
