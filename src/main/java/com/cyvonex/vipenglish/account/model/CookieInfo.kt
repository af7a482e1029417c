/*
 * Pairs a required URL string with a required cookie string.
 */
package com.cyvonex.vipenglish.account.model

import androidx.annotation.Keep

@Keep
data class CookieInfo(
    val url: String,
    val cookie: String
)
