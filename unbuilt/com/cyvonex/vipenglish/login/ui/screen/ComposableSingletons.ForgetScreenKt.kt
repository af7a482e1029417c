package com.cyvonex.vipenglish.login.ui.screen

import androidx.compose.runtime.Composable

/**
 * Forget-password screen with fixed sample values and no-op callbacks.
 */
internal val forgetScreenContent: @Composable () -> Unit = @Composable {
    // Two-argument callbacks must name both parameters, even when ignored, so the lambda matches
    // the expected type; every other action here does nothing.
    com.cyvonex.vipenglish.login.ui.screen.ForgetPage(
        countryCode = 86,
        setValidCode = {},
        setPwd = {},
        setPwdAgain = { _, _ ->

        },
        closeCurrent = {}
    )
}
