/*
 * Holds an account's parentId, token, cookies and baby list; currentBabyId defaults to
 * currentBabyInfo's id, or null.
 */
package com.cyvonex.vipenglish.account.model

import androidx.annotation.Keep

@Keep
data class AccountInfo (
        val parentId: String,
        val token: String,
        var cookies: List<CookieInfo>,
        var babyList: List<BabyInfo>,
        var currentBabyInfo: BabyInfo?,
        var currentBabyId: String? = currentBabyInfo?.id
)
