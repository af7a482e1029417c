/*
 * Offers token login to the UI as two read-only StateFlows: login progress and a pending toast
 * message. loginWithToken collects the repository flow in viewModelScope, so collection stops when
 * the view model is cleared, and LoginResultCollector writes into the internal backing flows.
 */
package com.cyvonex.vipenglish.login.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvonex.vipenglish.login.data.source.OneLoginRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class OneLoginViewModel @Inject constructor(
    private val oneLoginRepository: OneLoginRepository
) : ViewModel() {

    companion object {
        const val TAG = "SignUpViewModel"
    }

    /**
     * These fields are internal rather than private so that LoginResultCollector can assign them.
     */
    internal val _toastMessage = MutableStateFlow<String?>(null)
    val toastMessage: StateFlow<String?> = _toastMessage.asStateFlow()

    internal val _loginState = MutableStateFlow<OneLoginUiState>(OneLoginUiState.None)
    val loginState: StateFlow<OneLoginUiState> = _loginState.asStateFlow()

    /**
     * Each call starts a separate collection, and concurrent calls all write to the same two
     * flows.
     */
    fun loginWithToken(token: String) {
        viewModelScope.launch {
            oneLoginRepository.loginWithToken(token).collect(LoginResultCollector(this@OneLoginViewModel))
        }
    }

    /**
     * StateFlow drops a value equal to its current one, so resetting to null lets an identical
     * later message be shown again.
     */
    fun toastMessageShown() {
        _toastMessage.value = null
    }
}
