/*
 * Reset-password request body carrying username, password and verification code, with no defaults.
 */
package com.cyvonex.vipenglish.login.data.model.req

import androidx.annotation.Keep

@Keep
data class ResetPasswordReq(
    val username: String,
    val password: String,
    val verifyCode: String,
)
