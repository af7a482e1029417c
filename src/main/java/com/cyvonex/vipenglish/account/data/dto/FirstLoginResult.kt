/*
 * Nullable first-login flag; @Keep protects it from shrinking and renaming.
 */
package com.cyvonex.vipenglish.account.data.dto

import androidx.annotation.Keep

@Keep
data class FirstLoginResult(
    val isFirstLogin: Boolean?
)
