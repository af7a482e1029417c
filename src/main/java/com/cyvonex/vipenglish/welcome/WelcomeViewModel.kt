package com.cyvonex.vipenglish.welcome

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvonex.vipenglish.account.data.AccountRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class WelcomeViewModel @Inject constructor(
  private val accountRepository: AccountRepository,
) : ViewModel() {

  companion object {
    const val TAG = "WelcomeViewModel"
  }

  /**
   * The flag is written in viewModelScope, so the write is cancelled if this ViewModel is cleared
   * before it completes.
   */
  fun agreePrivacy() {
    viewModelScope.launch {
      accountRepository.setPrivacyState(true)
    }
  }
}
