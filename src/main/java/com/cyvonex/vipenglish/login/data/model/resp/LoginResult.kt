/*
 * Sign-in payload; asEntity needs a token, and loginTag, defaulting to -1, separates new from
 * returning users.
 */
package com.cyvonex.vipenglish.login.data.model.resp

import androidx.annotation.Keep

import com.google.gson.JsonElement

@Keep
data class LoginResult(
    val setcookie: List<Setcookie?>?,
    val studentList: StudentList?,
    val token: String?,
    val extra: JsonElement?,
    val function: String?,
    var loginTag: Int = -1,
)
