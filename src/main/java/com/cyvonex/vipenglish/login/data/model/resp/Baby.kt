/*
 * Wraps one BabyX record with its lifeCycle and per-baby cookie entries.
 */
package com.cyvonex.vipenglish.login.data.model.resp

import androidx.annotation.Keep

@Keep
data class Baby(
    val baby: BabyX?,
    val lifeCycle: String?,
    val setCookies: List<Setcookie?>?
)
