package com.cyvonex.vipenglish.login.ui.viewmodels

import kotlinx.coroutines.flow.FlowCollector

/**
 * Pushes each combined timer state into the view model's UI state.
 */
class UiStateCollector(private val viewModel: VerifyViewModel) :
  FlowCollector<VerifyUiState> {
  /**
   * Writes straight into the view model's state, so each emitted value replaces the current UI
   * state.
   */
  override suspend fun emit(value: VerifyUiState) {
    viewModel._uiState.value = value
  }

}
