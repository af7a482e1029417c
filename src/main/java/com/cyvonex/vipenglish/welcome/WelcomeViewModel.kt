package com.cyvonex.vipenglish.welcome

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvonex.vipenglish.account.data.AccountRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class WelcomeViewModel @Inject constructor(
  private val accountRepository: AccountRepository,
) : ViewModel() {

  companion object {
    const val TAG = "WelcomeViewModel"
  }

  private val privacyAccepted = MutableStateFlow(false)

  /**
   * The guide page state: consent as stored (or just given), and whether the page should close
   * because a signed-in user with consent has nothing to do here.
   */
  val uiState: StateFlow<WelcomeUiState> =
    combine(privacyAccepted, accountRepository.getTokenStream()) { accepted, token ->
      WelcomeUiState(accepted, accepted && !token.isNullOrEmpty())
    }.stateIn(viewModelScope, SharingStarted.Eagerly, WelcomeUiState())

  init {
    viewModelScope.launch {
      accountRepository.isAgreePrivacy().collect { if (it) privacyAccepted.value = true }
    }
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

  /** Consent given on the guide page: the dialog closes at once and the consent is stored. */
  fun acceptPrivacy() {
    privacyAccepted.value = true
    agreePrivacy()
  }
}

data class WelcomeUiState(
  private val privacyAccepted: Boolean = false,
  private val finish: Boolean = false,
) {
  fun isPrivacyAccepted() = privacyAccepted

  fun shouldFinish() = finish
}
