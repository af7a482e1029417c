package com.cyvonex.vipenglish.login.ui.screen

import androidx.compose.runtime.Composable

/**
 * Sign-up screen with fixed sample values and no-op callbacks.
 */
internal val signUpScreenContent: @Composable () -> Unit = @Composable {
    // Country code 86 is fixed; every input and click callback does nothing, so edits never change
    // state.
    com.cyvonex.vipenglish.login.ui.screen.SignUpPage(
        countryCode = 86,
        setPhone = {},
        onValidCodeChange = {},
        onSignUpPwdChange = {},
        emailLoginClicked = {}
    )
}
