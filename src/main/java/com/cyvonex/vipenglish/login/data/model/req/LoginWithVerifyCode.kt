/*
 * Verification-code login body; accountType defaults to 0, and isEncrypt, sent as is_encrypted,
 * defaults to 1.
 */
package com.cyvonex.vipenglish.login.data.model.req

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LoginWithVerifyCode(
    val alias: String,
    val verifyCode: String,
    val accountType: Int = 0,
    @SerializedName("is_encrypted")
    val isEncrypt: Int = 1
)
