/*
 * Declares sign-in from a single token, reported as a Flow of Result holding LoginResult.
 */
package com.cyvonex.vipenglish.login.data.source

import com.cyvonex.vipenglish.login.data.model.resp.LoginResult
import com.cyvonex.vipenglish.model.Result
import kotlinx.coroutines.flow.Flow

interface OneLoginRepository {

    fun loginWithToken(token: String): Flow<Result<LoginResult>>
}
