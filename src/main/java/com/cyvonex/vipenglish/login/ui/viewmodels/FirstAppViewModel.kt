/*
 * Exposes whether this is the first login as read-only state. checkFirstApp sets InProgress and
 * then collects the account repository's stream. CheckFirstAppCollector writes each emitted value
 * back as Success.
 */
package com.cyvonex.vipenglish.login.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvonex.vipenglish.account.data.AccountRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class FirstAppViewModel @Inject constructor(
    private val accountRepository: AccountRepository
) : ViewModel() {

    companion object {
        const val TAG = "FirstAppViewModel"
    }

    /**
     * Internal rather than private so CheckFirstAppCollector in this module can write it; it stays
     * None until checkFirstApp runs.
     */
    internal val _isFirstLoginState = MutableStateFlow<FirstLoginUiState>(FirstLoginUiState.None)
    val isFirstLoginState: StateFlow<FirstLoginUiState>
        get() = _isFirstLoginState.asStateFlow()

    fun checkFirstApp() {
        viewModelScope.launch {
            _isFirstLoginState.value = FirstLoginUiState.InProgress
            accountRepository.isFirstLoginStream().collect(CheckFirstAppCollector(this@FirstAppViewModel))
        }
    }

}
