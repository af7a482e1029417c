/*
 * Declares password reset by region, phone number, password and verification code, reported as a
 * Flow of Result holding LoginResult.
 */
package com.cyvonex.vipenglish.login.data.source

import com.cyvonex.vipenglish.login.data.model.resp.LoginResult
import com.cyvonex.vipenglish.model.Result
import kotlinx.coroutines.flow.Flow

interface ForgetRepository {

    fun resetPassword(
        regionCode: Int,
        phoneNum: String,
        password: String,
        verifyCode: String
    ): Flow<Result<LoginResult>>
}
