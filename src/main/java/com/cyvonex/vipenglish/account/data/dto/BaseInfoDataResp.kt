package com.cyvonex.vipenglish.account.data.dto

import androidx.annotation.Keep

/**
 * User base info; feeUser tells whether the current student has paid.
 */
@Keep
data class BaseInfoDataResp(
    val feeUser: Boolean
)
