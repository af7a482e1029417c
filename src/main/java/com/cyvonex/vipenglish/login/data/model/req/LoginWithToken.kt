/*
 * Token-login request body; @Keep preserves the token field name Gson serializes.
 */
package com.cyvonex.vipenglish.login.data.model.req

import androidx.annotation.Keep

@Keep
data class LoginWithToken(
    val token: String,
)
