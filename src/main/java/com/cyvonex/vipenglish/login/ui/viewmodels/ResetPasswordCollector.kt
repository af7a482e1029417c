/*
 * Maps each Result from the reset-password stream onto ForgetViewModel's state. Loading becomes
 * InProgress and Success becomes Success. Error becomes an Error state chosen by error code, with
 * a toast for connection errors and unrecognised codes.
 */
package com.cyvonex.vipenglish.login.ui.viewmodels

import com.cyvonex.vipenglish.login.R
import com.cyvonex.vipenglish.login.data.model.BusinessErrorCode
import com.cyvonex.vipenglish.login.data.model.resp.LoginResult
import com.cyvonex.vipenglish.model.Result
import kotlinx.coroutines.flow.FlowCollector
import unnamed.resString

class ResetPasswordCollector(private val viewModel: ForgetViewModel)  : FlowCollector<Result<LoginResult>> {
    override suspend fun emit(value: Result<LoginResult>) {
        when (value){
            is Result.Error -> {
                // The not-registered and no-adult codes only set their flag and post no toast;
                // connection errors post fixed network text, and any other code posts
                // value.errorMsg.
                when (value.errorCode) {
                    // network error
                    BusinessErrorCode.CONNECTION_ERROR -> {
                        viewModel._forgetUiState.value = ForgetUiState.Error()
                        viewModel._toastMessage.value =R.string.login_network_error_text.resString
                    }

                    // phone number not registered
                    BusinessErrorCode.FORGET_PASSWORD_NOT_REGISTER -> {
                        viewModel._forgetUiState.value = ForgetUiState.Error(unRegister = true)
                    }

                    // account has no adult child
                    BusinessErrorCode.ACCOUNT_NO_CONTAIN_ADULT -> {
                        viewModel._forgetUiState.value = ForgetUiState.Error(noAdultChild = true)
                    }

                    else -> {
                        viewModel._forgetUiState.value = ForgetUiState.Error()
                        viewModel._toastMessage.value = value.errorMsg
                    }
                }
            }

            Result.Loading -> {
                // Only sets InProgress and leaves any pending toast message untouched.
                viewModel._forgetUiState.value = ForgetUiState.InProgress
            }
            is Result.Success -> {
                // Success carries no data, so the LoginResult payload is not kept.
                viewModel._forgetUiState.value = ForgetUiState.Success
            }
        }
    }
}
