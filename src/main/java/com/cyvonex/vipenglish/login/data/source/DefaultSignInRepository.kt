/*
 * Provides the sign-in flows for password login and verification-code login. Each flow first emits
 * Loading and passes the phone number (and the password) through JLJNI.encrypt. It then calls the
 * matching UCRestApi endpoint and emits what handleSignInResult makes of the response, using the
 * local data source and the cookie repository. Any exception upstream is emitted as a result by
 * catch, and the work runs on Dispatchers.IO. The verification-code path also sends the response
 * through checkNotRegister, which may replace it with a sign-up response.
 */
package com.cyvonex.vipenglish.login.data.source

import com.cyvonex.vipenglish.account.data.AccountCookieRepository
import com.cyvonex.vipenglish.account.data.source.local.AccountLocalDataSource
import com.cyvonex.vipenglish.login.api.UCRestApi
import com.cyvonex.vipenglish.login.data.model.asResult
import com.cyvonex.vipenglish.login.data.model.req.LoginWithPassword
import com.cyvonex.vipenglish.login.data.model.req.LoginWithVerifyCode
import com.cyvonex.vipenglish.login.data.model.resp.LoginResult
import com.cyvonex.vipenglish.login.data.model.resp.handleSignInResult
import com.cyvonex.vipenglish.model.Result
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.Dispatchers
import unnamed.JLJNI

/**
 * SignInRepository 的默认实现
 */
class DefaultSignInRepository @Inject constructor(
    private val service: UCRestApi,
    private val localDataSource: AccountLocalDataSource,
    private val accountCookieRepository: AccountCookieRepository
) : SignInRepository {

    companion object {
        const val TAG = "DefaultSignInRepository"
    }

    override fun signInByPassword(
        phoneNum: String,
        pwd: String,
        regionCode: Int
    ): Flow<Result<LoginResult>> =
        flow {
            // Loading goes out before any encryption or network call. If a later step throws,
            // catch still emits the error after it.
            emit(Result.Loading)
            val encryptPhone = JLJNI.encrypt(phoneNum)
            val encryptPwd = JLJNI.encrypt(pwd)
            // A null from either call ends the flow with one Error after Loading, and no request
            // is sent.
            if (encryptPhone == null || encryptPwd == null) {
                emit(Result.Error(IllegalStateException("encrypt phone error")))
                return@flow
            }
            val req = LoginWithPassword(encryptPhone, encryptPwd)
            // regionCode is sent as its decimal string, so 86 becomes "86".
            val resp = service.loginWithPwd(req, countryCode = regionCode.toString())
            emit(resp.handleSignInResult(localDataSource, accountCookieRepository))
        }.catch { emit(it.asResult()) }.flowOn(Dispatchers.IO)


    override fun signInByVerifyCode(
        phoneNum: String,
        verifyCode: String,
        regionCode: Int
    ): Flow<Result<LoginResult>> =
        flow {
            emit(Result.Loading)
            val encryptPhone = JLJNI.encrypt(phoneNum)
            // req is null exactly when encryptPhone is null, so the check below covers that
            // failure.
            val req = encryptPhone?.run {
                LoginWithVerifyCode(encryptPhone, verifyCode)
            }
            if (req == null) {
                emit(Result.Error(IllegalStateException("encrypt phone error")))
                return@flow
            }
            // checkNotRegister gets the phone value from a fresh JLJNI.encrypt call. It uses that
            // value as the sign-up alias only when the login response says the number is not
            // registered.
            val resp = checkNotRegister(
                service,
                service.appAccountLoginByVerifyCode(req, countryCode = regionCode.toString()),
                JLJNI.encrypt(phoneNum),
                verifyCode,
                regionCode
            )
            // The emitted result comes from either the login response or the sign-up response,
            // whichever checkNotRegister returned.
            emit(resp.handleSignInResult(localDataSource, accountCookieRepository))
        }.catch { emit(it.asResult()) }.flowOn(Dispatchers.IO)

}
