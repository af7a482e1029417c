/*
 * Drives the password reset screen. resetPassword collects the repository's result stream, and
 * ResetPasswordCollector writes progress, success or error into the internal flows, plus a toast
 * for some errors.
 */
package com.cyvonex.vipenglish.login.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvonex.vipenglish.login.data.source.ForgetRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ForgetViewModel @Inject constructor(
    private val forgetRepository: ForgetRepository
) : ViewModel() {

    companion object {
        const val TAG = "ForgetViewModel"
    }


    /**
     * Typed Any? because it holds either the resString network text or an error's errorMsg; null
     * means there is nothing to show.
     */
    internal val _toastMessage = MutableStateFlow<Any?>(null)
    val toastMessage: StateFlow<Any?> = _toastMessage.asStateFlow()

    internal val _forgetUiState = MutableStateFlow<ForgetUiState>(ForgetUiState.None)
    val forgetUiState: StateFlow<ForgetUiState> = _forgetUiState.asStateFlow()

    /**
     * Arguments reach the repository in a different order (region, phone, password, code); each
     * call launches a new collection in viewModelScope.
     */
    fun resetPassword(phoneNumber: String, verifyCode: String, regionCode: Int, password: String) {
        viewModelScope.launch {
            forgetRepository.resetPassword(regionCode, phoneNumber, password, verifyCode)
                .collect(ResetPasswordCollector(this@ForgetViewModel))
        }
    }

    fun toastMessageShown() {
        _toastMessage.value = null
    }
}
