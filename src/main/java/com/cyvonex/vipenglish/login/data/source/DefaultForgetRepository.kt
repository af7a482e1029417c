/*
 * Resets a password through UCRestApi.forgetPassword and returns the outcome as a cold Flow of
 * Result<LoginResult>, so nothing runs until the flow is collected. The flow emits Loading, then
 * passes the response to handleSignInResult together with the local account source and the cookie
 * repository. Any error thrown while building the result is emitted as a value through asResult.
 */
package com.cyvonex.vipenglish.login.data.source

import com.cyvonex.vipenglish.account.data.AccountCookieRepository
import com.cyvonex.vipenglish.account.data.source.local.AccountLocalDataSource
import com.cyvonex.vipenglish.login.api.UCRestApi
import com.cyvonex.vipenglish.login.data.model.asResult
import com.cyvonex.vipenglish.login.data.model.req.ResetPasswordReq
import com.cyvonex.vipenglish.login.data.model.resp.LoginResult
import com.cyvonex.vipenglish.login.data.model.resp.handleSignInResult
import com.cyvonex.vipenglish.model.Result

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class DefaultForgetRepository @Inject constructor(
    private val service: UCRestApi,
    private val localDataSource: AccountLocalDataSource,
    private val accountCookieRepository: AccountCookieRepository
) : ForgetRepository {

    /**
     * 重置密码
     */
    override fun resetPassword(
        regionCode: Int,
        phoneNum: String,
        password: String,
        verifyCode: String
    ): Flow<Result<LoginResult>> {
        return flow<Result<LoginResult>> {
            // Loading is emitted before the request so collectors can show progress.
            emit(Result.Loading)
            val req =
                ResetPasswordReq(username = phoneNum, password = password, verifyCode = verifyCode)
            // The region code is sent as a decimal string, so 86 becomes "86", and the phone
            // number is sent as the username.
            val response = service.forgetPassword(
                body = req,
                countryCode = regionCode.toString()
            )
            emit(response.handleSignInResult(localDataSource, accountCookieRepository))
        }.catch { error ->
            emit(error.asResult())
        }
    }
}
