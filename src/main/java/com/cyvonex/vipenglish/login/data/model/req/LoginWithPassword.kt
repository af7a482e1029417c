/*
 * Password-login request body; Gson serializes isEncrypt as is_encrypted, which defaults to 1.
 */
package com.cyvonex.vipenglish.login.data.model.req

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LoginWithPassword(
    val alias: String,
    val password: String,
    @SerializedName("is_encrypted")
    val isEncrypt: Int = 1
)
