package com.cyvonex.vipenglish.login.ui.screen

import androidx.compose.runtime.Composable

/**
 * Password login screen with fixed sample values and no-op callbacks.
 */
internal val loginWithPwdScreenContent: @Composable () -> Unit = @Composable {
    // Account starts empty and every click or edit callback is a no-op, so the page shows its
    // initial layout only.
    com.cyvonex.vipenglish.login.ui.screen.PwdLoginPage(
        account = "",
        editAccount = {},
        editPwd = {},
        onForgetBtnClick = {},
        onSignUpBtnClick = {},
        onSignBtnClick = {},
        onLoginGoogleBtnClick = {}
    )
}
