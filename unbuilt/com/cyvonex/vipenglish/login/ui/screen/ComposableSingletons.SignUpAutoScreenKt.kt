package com.cyvonex.vipenglish.login.ui.screen

import androidx.compose.runtime.Composable

/**
 * Automatic sign-up screen with fixed sample values and a no-op callback.
 */
internal val signUpAutoScreenContent: @Composable () -> Unit = @Composable {
    // Phone "110" and an empty valid code are fixed sample inputs; closeCurrent does nothing.
    com.cyvonex.vipenglish.login.ui.screen.signUpAutoScreen(
        countryCode = 86,
        phone = "110",
        validCode = "",
        closeCurrent = {}
    )
}
