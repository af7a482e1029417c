package com.cyvonex.vipenglish.login.ui.screen

import androidx.compose.runtime.Composable

/**
 * Phone login screen with fixed sample values and no-op callbacks.
 */
internal val loginWithPhoneScreenContent: @Composable () -> Unit = @Composable {
    // Phone starts empty and country code is fixed at 86, so the page renders without state;
    // setCodeText takes two arguments, both ignored.
    com.cyvonex.vipenglish.login.ui.screen.PhoneLoginPage(
        countryCode = 86,
        phone = "",
        onPhoneChange = {},
        onValidCodeChange = {},
        onLoginGoogleClick = {},
        onWechatClick = {  },
        setCodeText = { _, _ ->  },
        onSignBtnClick = {}
    )
}
