/*
 * Declares a sign-up call that takes a phone number, verification code and region code and streams
 * its outcome, whose data may be null.
 */
package com.cyvonex.vipenglish.login.data.source

import com.cyvonex.vipenglish.login.data.model.resp.LoginResult
import com.cyvonex.vipenglish.model.Result
import kotlinx.coroutines.flow.Flow

interface SignUpRepository {

    fun signUp(
        phone: String,
        verifyCode: String,
        regionCode: Int,
    ): Flow<Result<LoginResult?>>
}
