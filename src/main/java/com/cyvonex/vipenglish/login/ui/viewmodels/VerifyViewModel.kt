/*
 * Requests an SMS verification code from the repository, turns each result into a UI state and a
 * toast message, and runs a 60-second countdown after a success. Two private flows, the running
 * flag and the remaining millis, are combined in init and written into _uiState through
 * UiStateCollector. Request results also write _uiState directly, so the latest write from either
 * path wins.
 */
package com.cyvonex.vipenglish.login.ui.viewmodels

import android.os.CountDownTimer
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvonex.vipenglish.login.R
import com.cyvonex.vipenglish.login.data.model.BusinessErrorCode
import com.cyvonex.vipenglish.login.data.source.VerifyRepository
import com.cyvonex.vipenglish.model.Result
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import unnamed.resString

@HiltViewModel
class VerifyViewModel @Inject constructor(private val verifyRepository: VerifyRepository) :
  ViewModel() {
  companion object {
    private const val COUNT_DOWN_SEC = 60L
    /**
     * 60 s × 1000 gives 60000 ms of countdown, ticking every 1000 ms.
     */
    const val COUNT_DOWN_MILLIS = COUNT_DOWN_SEC * 1000L
    const val TAG = "VerifyViewModel"
  }

  private var timer: CountDownTimer? = null

  private val timeRunning = MutableStateFlow(false)
  private val currentTimerMillis = MutableStateFlow(0L)


  /**
   * Internal so UiStateCollector can write it; read from outside through getUiState.
   */
  internal val _uiState = MutableStateFlow<VerifyUiState>(VerifyUiState.None)
  private val _toastMessage = MutableStateFlow<Any?>(null)
  val toastMessage = _toastMessage.asStateFlow()

  init {
    Log.d(TAG, "VerifyViewModel init block $this")

    viewModelScope.launch {
      combine(
        timeRunning,
        currentTimerMillis
      ) { isRunning, currentMillis ->
        Log.d(TAG, "combine changed isRunning:$isRunning currentMillis:$currentMillis")
        // For example, running with 42000 ms left yields Success(true, 42000), and a stopped timer
        // yields None.
        if (isRunning) VerifyUiState.Success(isRunning, currentMillis) else VerifyUiState.None
      }.collect(UiStateCollector(this@VerifyViewModel))
    }
  }

  private suspend fun <T> collectVerifyResult(verifyFlow: Flow<Result<T>>) {
    verifyFlow.collect { result: Result<T> ->
      Log.d(TAG, "collect verify result: $result")
      when (result) {
        is Result.Success -> {
          _toastMessage.value = R.string.login_get_verify_code_success.resString
          // Set before the timer starts, so the first tick then replaces it with a Success that
          // carries the remaining time.
          _uiState.value = VerifyUiState.Success()
          startTimer()
        }
        is Result.Error -> {
          // Connection and captcha errors get fixed texts; any other error shows the server
          // message.
          val msg = result.errorCode.run {
            if (this == BusinessErrorCode.CONNECTION_ERROR) {
              R.string.login_network_error_text.resString
            } else if (this == BusinessErrorCode.CAPTCHA_ERROR) {
              R.string.login_get_verify_code_cancel.resString
            } else {
              val errorMsg = result.errorMsg
              // An empty server message falls back to the generic failure text.
              if (errorMsg.isEmpty()) {
                R.string.login_get_verify_code_failure.resString
              } else {
                errorMsg
              }
            }

          }
          _toastMessage.value = msg
          _uiState.value = VerifyUiState.Error
        }
        is Result.Loading -> {
          _uiState.value = VerifyUiState.InProgress
        }
      }
    }
  }

  private fun resetUiState() {
    _uiState.value = VerifyUiState.None
  }

  private fun startTimer() {
    // A success that arrives during a countdown does not restart it, so the remaining time is
    // kept.
    if (timeRunning.value) return
    timer?.cancel()
    timer = object : CountDownTimer(COUNT_DOWN_MILLIS, 1000L) {
      // Clearing the flag makes the combine emit None, and resetUiState also sets None directly.
      override fun onFinish() {
        timeRunning.value = false
        resetUiState()
      }

      override fun onTick(millisUntilFinished: Long) {
        Log.d(TAG, "onTick $millisUntilFinished")
        currentTimerMillis.value = millisUntilFinished
      }

    }
    // Set before start so the combine switches to Success as soon as ticks arrive.
    timeRunning.value = true
    timer?.start()
  }

  private fun stopTimer() {
    timeRunning.value = false
    timer?.cancel()
  }

  fun getUiState(): StateFlow<VerifyUiState> {
    return _uiState.asStateFlow()
  }

  override fun onCleared() {
    super.onCleared()
    // Cancels the timer so it stops updating state after the view model is cleared.
    stopTimer()
  }

  fun sendSmsCode(regionCode: Int, phone: String) {
    Log.d(TAG, "sendSmsCode regionCode:$regionCode phone:$phone")
    viewModelScope.launch {
      val verifyFlow = verifyRepository.sendSmsCode(regionCode, phone)
      collectVerifyResult(verifyFlow)
    }
  }

  fun sendSmsCodeForForgetPwd(regionCode: Int, phone: String) {
    Log.d(TAG, "sendSmsCodeForForgetPwd regionCode:$regionCode phone:$phone")
    viewModelScope.launch {
      val verifyFlow = verifyRepository.sendSmsForForgetPwd(regionCode, phone)
      collectVerifyResult(verifyFlow)
    }
  }

  /**
   * Call after showing the toast; StateFlow drops equal values, so an identical message only
   * re-emits after this reset.
   */
  fun toastMessageShown() {
    _toastMessage.value = null
  }

}
