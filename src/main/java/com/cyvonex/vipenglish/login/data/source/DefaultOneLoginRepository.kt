/*
 * Runs a token login as a cold Flow: it emits Loading, calls the login endpoint, passes that
 * response through checkTokenLoginNotRegister, then gives the final response with the local data
 * source and cookie repository to handleSignInResult to build the emitted Result. All the work
 * runs on the IO dispatcher.
 */
package com.cyvonex.vipenglish.login.data.source

import com.cyvonex.vipenglish.account.data.AccountCookieRepository
import com.cyvonex.vipenglish.account.data.source.local.AccountLocalDataSource
import com.cyvonex.vipenglish.login.api.UCRestApi
import com.cyvonex.vipenglish.login.data.model.asResult
import com.cyvonex.vipenglish.login.data.model.req.LoginWithToken
import com.cyvonex.vipenglish.login.data.model.resp.LoginResult
import com.cyvonex.vipenglish.login.data.model.resp.handleSignInResult
import com.cyvonex.vipenglish.model.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import javax.inject.Inject

class DefaultOneLoginRepository @Inject constructor(
    private val service: UCRestApi,
    private val localDataSource: AccountLocalDataSource,
    private val accountCookieRepository: AccountCookieRepository,
) : OneLoginRepository {

    override fun loginWithToken(token: String): Flow<Result<LoginResult>> {
        return flow {
            emit(Result.Loading)
            val resp = service.loginWithToken(LoginWithToken(token))
            // Must run before handleSignInResult, so that for an unregistered or no-adult account
            // the sign-up response replaces the login response.
            val finalResp = service.checkTokenLoginNotRegister(resp, token)
            emit(finalResp.handleSignInResult(localDataSource, accountCookieRepository))
        }.catch {
            // Placed after flow, so an exception from either network call or the handling step is
            // emitted as a Result instead of failing the collector.
            emit(it.asResult())
        }.flowOn(Dispatchers.IO)
    }

    companion object {
        const val TAG = "DefaultOneLoginRepository"
    }
}
