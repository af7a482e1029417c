/*
 * Holds the sign-up screen's state as two StateFlows that the UI reads through read-only views: a
 * pending toast message, and a SignUpUiState that starts at None. signUp collects the repository
 * flow with SignUpResultCollector, which updates both flows.
 */
package com.cyvonex.vipenglish.login.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvonex.vipenglish.login.data.source.SignUpRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SignUpViewModel @Inject constructor(
    private val signUpRepository: SignUpRepository
) : ViewModel() {
    companion object {
        const val TAG: String = "SignUpViewModel"
    }

    /**
     * Internal so the collector can write to it. Its Any? type holds either a resolved string or
     * the raw error message.
     */
    internal val _toastMessage = MutableStateFlow<Any?>(null)
    val toastMessage: StateFlow<Any?> = _toastMessage.asStateFlow()

    internal val _signUpState = MutableStateFlow<SignUpUiState>(SignUpUiState.None)
    val signUpState: StateFlow<SignUpUiState> = _signUpState.asStateFlow()

    fun signUp(
        phoneNumber: String,
        verifyCode: String,
        regionCode: Int
    ) {
        // The collection is cancelled when the view model is cleared.
        viewModelScope.launch {
            signUpRepository.signUp(
                phoneNumber,
                verifyCode,
                regionCode,
            ).collect(SignUpResultCollector(this@SignUpViewModel))
        }
    }

    fun toastMessageShown() {
        // A StateFlow skips values equal to its current one. Resetting to null lets the same
        // message show again on a later error.
        _toastMessage.value = null
    }
}
