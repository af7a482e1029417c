/*
 * Decides the splash destination once per view model. After a fixed delay it reads the login
 * token, privacy consent and ad readiness, then publishes one SplashEvent through LiveData.
 */
package com.cyvonex.vipenglish.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvonex.vipenglish.account.AccountAccessor
import com.cyvonex.vipenglish.account.data.AccountRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import unnamed.AdvertisingCache
import unnamed.Logger3

@HiltViewModel
class SplashViewModel @Inject constructor(
    private val accountRepository: AccountRepository
) : ViewModel() {

    companion object {
        private const val TAG = "SplashViewModel"
        /**
         * Milliseconds the coroutine waits before reading any state.
         */
        private const val DELAY_TIME = 1200L
    }

    private val mutableEvents = MutableLiveData<SplashEvent>()
    val events: LiveData<SplashEvent> = mutableEvents

    init {
        startSchedule()
    }

    // 延迟后根据隐私协议、广告和登录状态决定下一步事件
    private fun startSchedule() {
        Logger3.log(TAG, "startSchedule")
        // viewModelScope runs on the main thread, which setting LiveData.value requires. It
        // cancels the job if the view model is cleared during the delay, so no event is sent.
        viewModelScope.launch {
            Logger3.log(TAG, "coroutine run. ${Thread.currentThread().name}")
            delay(DELAY_TIME)

            val isLogin = !AccountAccessor.getInstance().getTokenStream().first().isNullOrEmpty()
            val isPrivacyAgreed = accountRepository.getPrivacyState()?.first() ?: false
            val isAdReady = AdvertisingCache.isReady()
            // Checks run in priority order: no consent gives Guide, else a ready ad gives Market,
            // else a token gives Home, else Login. For example, consent given, no ad and an empty
            // token yields LoginEvent, and a null privacy state counts as not agreed.
            if (!isPrivacyAgreed) {
                mutableEvents.value = SplashEvent.GuideEvent
            } else if (isAdReady) {
                mutableEvents.value = SplashEvent.MarketEvent
            } else if (isLogin) {
                mutableEvents.value = SplashEvent.HomeEvent
            } else {
                mutableEvents.value = SplashEvent.LoginEvent
            }
            Logger3.log(TAG, "coroutine end.")
        }
    }
}
