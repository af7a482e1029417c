/*
 * Nullable baby fields; asEntity drops records without id, maps avatarUrl to BabyInfo.avatar, and
 * adultIdentify marks adult users.
 */
package com.cyvonex.vipenglish.login.data.model.resp

import androidx.annotation.Keep

@Keep
data class BabyX(
    val avatar: String?,
    val avatarUrl: String?,
    val courseTypeName: String?,
    val englishName: String?,
    val id: String?,
    val lifeCycle: String?,
    val courseTypeImg: String?,
    val chineseName: String?,
    val gender: String?,
    val adultIdentify: String?,
)
