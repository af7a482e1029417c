package com.cyvonex.vipenglish.compose.ui.components

import androidx.compose.runtime.Composable

/**
 * Stores the composable lambda once, so it can be passed as a loading-content slot.
 */
val loadingScreenContent: @Composable () -> Unit = { LoadingScreen() }
