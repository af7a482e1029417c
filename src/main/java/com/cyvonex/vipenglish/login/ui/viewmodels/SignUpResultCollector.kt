/*
 * Turns each result from the sign-up flow into screen state on the view model. Loading becomes
 * InProgress, Success becomes Success, and Error becomes Error along with a toast message. The
 * collector writes straight into the view model's internal mutable flows.
 */
package com.cyvonex.vipenglish.login.ui.viewmodels

import com.cyvonex.vipenglish.login.R
import com.cyvonex.vipenglish.login.data.model.BusinessErrorCode
import com.cyvonex.vipenglish.login.data.model.resp.LoginResult
import com.cyvonex.vipenglish.model.Result
import kotlinx.coroutines.flow.FlowCollector
import unnamed.ResourceUtils

class SignUpResultCollector (private val viewModel: SignUpViewModel) : FlowCollector<Result<LoginResult?>> {
    override suspend fun emit(value: Result<LoginResult?>) {
        when(value) {
            is Result.Success -> {
                // The LoginResult payload is ignored, so a null result still counts as success.
                viewModel._signUpState.value = SignUpUiState.Success
            }
            is Result.Error -> {
                viewModel._signUpState.value = SignUpUiState.Error
                // -101 marks a network failure; show the localized network error instead of the raw message
                if (value.errorCode == BusinessErrorCode.CONNECTION_ERROR) {
                    viewModel._toastMessage.value = ResourceUtils.getString(R.string.login_network_error_text)
                } else {
                    // Any other error code shows the message from the result exactly as it
                    // arrives.
                    viewModel._toastMessage.value = value.errorMsg
                }
            }
            is Result.Loading -> {
                viewModel._signUpState.value = SignUpUiState.InProgress
            }
            else -> {}
        }
    }
}
