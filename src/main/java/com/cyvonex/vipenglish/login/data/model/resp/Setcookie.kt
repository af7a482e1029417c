/*
 * Response model pairing a nullable setCookie string with a nullable url.
 */
package com.cyvonex.vipenglish.login.data.model.resp

import androidx.annotation.Keep

@Keep
data class Setcookie(
    val setCookie: String?,
    val url: String?
)
