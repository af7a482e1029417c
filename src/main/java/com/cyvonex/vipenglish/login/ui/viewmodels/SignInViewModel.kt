/*
 * Runs password or verification-code sign-in and exposes the outcome as a SignInUiState flow plus
 * a toast-message flow. Both login methods pass their repository flow to one shared collector,
 * which maps Loading, Success and each error code to a state. Some errors are shown only through
 * Error's flags and set no toast, so the screen can react to them itself.
 */
package com.cyvonex.vipenglish.login.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvonex.vipenglish.login.R
import com.cyvonex.vipenglish.login.data.model.BusinessErrorCode
import com.cyvonex.vipenglish.login.data.model.resp.LoginResult
import com.cyvonex.vipenglish.login.data.source.SignInRepository
import com.cyvonex.vipenglish.model.Result
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.ResourceUtils

@HiltViewModel
class SignInViewModel @Inject constructor(
    private val signInRepository: SignInRepository
) : ViewModel() {

    companion object {
        const val TAG = "SignInViewModel"
    }

    private val _toastMessage = MutableStateFlow<Any?>(null)
    val toastMessage: StateFlow<Any?> = _toastMessage.asStateFlow()

    private val _signInState = MutableStateFlow<SignInUiState>(SignInUiState.None)
    val signInState: StateFlow<SignInUiState> = _signInState.asStateFlow()

    /**
     * Suspends until the given flow completes, updating state on every emission.
     */
    private suspend fun collectLoginResult(loginResultFlow: Flow<Result<LoginResult>>) {
        loginResultFlow.collect(object: FlowCollector<Result<LoginResult>> {
            override suspend fun emit(value: Result<LoginResult>) {
                when (value) {
                    is Result.Success -> {
                        _signInState.value = SignInUiState.SignIn
                    }
                    is Result.Error -> {
                        when (value.errorCode) {
                            BusinessErrorCode.CONNECTION_ERROR -> {
                                _signInState.value = SignInUiState.Error()
                                _toastMessage.value = ResourceUtils.getString(R.string.login_network_error_text)
                            }
                            // An unregistered account sets userNotExist and leaves the toast
                            // unchanged.
                            BusinessErrorCode.RESULT_LOGIN_NOT_REGIST -> {
                                _signInState.value = SignInUiState.Error(userNotExist = true)
                            }
                            // This code sets noAdultChild and, like the case above, sets no toast.
                            BusinessErrorCode.ACCOUNT_NO_CONTAIN_ADULT -> {
                                _signInState.value = SignInUiState.Error(noAdultChild = true)
                            }
                            else -> {
                                _signInState.value = SignInUiState.Error()
                                _toastMessage.value = value.errorMsg
                            }
                        }
                    }
                    is Result.Loading -> {
                        _signInState.value = SignInUiState.InProgress
                    }
                }
            }
        })
    }

    fun loginWithPassword(phone: String, regionCode: Int, pwd: String) {
        viewModelScope.launch {
            collectLoginResult(signInRepository.signInByPassword(phone, pwd, regionCode))
        }
    }

    fun loginWithVerifyCode(phone: String, regionCode: Int, verifyCode: String) {
        viewModelScope.launch {
            collectLoginResult(signInRepository.signInByVerifyCode(phone, verifyCode, regionCode))
        }
    }

    /**
     * Error is a data class, so Error() equals a later Error() and StateFlow would not re-emit it;
     * resetting to None lets the same failure show again.
     */
    fun resetUiState() {
        _signInState.value = SignInUiState.None
    }

    fun toastMessageShown() {
        _toastMessage.value = null
    }
}
