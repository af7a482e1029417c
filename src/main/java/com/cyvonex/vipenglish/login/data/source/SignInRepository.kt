/*
 * Declares two phone-number sign-in routes, by verification code or by password, each taking a
 * region code and returning a Flow of Result holding LoginResult.
 */
package com.cyvonex.vipenglish.login.data.source

import com.cyvonex.vipenglish.login.data.model.resp.LoginResult
import com.cyvonex.vipenglish.model.Result
import kotlinx.coroutines.flow.Flow

interface SignInRepository {
    fun signInByVerifyCode(
        phoneNum: String,
        verifyCode: String,
        regionCode: Int
    ): Flow<Result<LoginResult>>

    fun signInByPassword(
        phoneNum: String,
        pwd: String,
        regionCode: Int
    ): Flow<Result<LoginResult>>
}
