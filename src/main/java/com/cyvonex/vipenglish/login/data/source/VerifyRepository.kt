/*
 * Declares two SMS-sending calls, each keyed by region code and phone, streaming a string result.
 */
package com.cyvonex.vipenglish.login.data.source

import com.cyvonex.vipenglish.model.Result
import kotlinx.coroutines.flow.Flow

interface VerifyRepository {

    fun sendSmsCode(regionCode: Int, phone: String): Flow<Result<String>>

    fun sendSmsForForgetPwd(regionCode: Int, phone: String): Flow<Result<String>>
}
