/*
 * Registers an account from a phone number and verification code, returning a cold Flow that emits
 * Loading and then one Result. The phone is encrypted before any request is made. The server's
 * reply is tagged as a new user and then passed, with the local account store and cookie
 * repository, to handleSignInResult, so sign-up ends in the same Result shape as sign-in.
 */
package com.cyvonex.vipenglish.login.data.source

import android.text.TextUtils
import com.cyvonex.vipenglish.account.data.AccountCookieRepository
import com.cyvonex.vipenglish.account.data.source.local.AccountLocalDataSource
import com.cyvonex.vipenglish.login.api.UCRestApi
import com.cyvonex.vipenglish.login.data.model.asResult
import com.cyvonex.vipenglish.login.data.model.resp.LoginResult
import com.cyvonex.vipenglish.login.data.model.resp.LoginTagConstant
import com.cyvonex.vipenglish.login.data.model.resp.handleSignInResult
import com.cyvonex.vipenglish.model.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.Dispatchers
import unnamed.JLJNI
import javax.inject.Inject

class DefaultSignUpRepository @Inject constructor(
    private val service: UCRestApi,
    private val localDataSource: AccountLocalDataSource,
    private val accountCookieRepository: AccountCookieRepository
) : SignUpRepository {
    override fun signUp(
        phone: String,
        verifyCode: String,
        regionCode: Int
    ): Flow<Result<LoginResult>> {
        // catch is placed before flowOn, so errors from encryption, the request or result handling
        // are turned into an Error on the IO dispatcher too.
        return flow {
            emit(Result.Loading)

            val encryptedPhone = JLJNI.encrypt(phone)
            // A null from encrypt ends the flow with an Error, and no request is sent.
            if (encryptedPhone == null) {
                emit(
                    Result.Error(
                        IllegalStateException("encrypt phone number error.")
                    )
                )
                return@flow
            }

            // An empty alias or verifyCode is left out of the map rather than sent blank, while
            // age and adultIdentify are always included.
            val params = HashMap<String, Any>().apply {
                if (!TextUtils.isEmpty(encryptedPhone)) {
                    put("alias", encryptedPhone)
                }
                if (!TextUtils.isEmpty(verifyCode)) {
                    put("verifyCode", verifyCode)
                }
                put("age", "18")
                put("adultIdentify", 1)
            }
            val rsp = service.appAccountSignUp(map = params, countryCode = regionCode.toString())
            // The reply is tagged before it is handed to handleSignInResult; when data is null,
            // nothing is tagged.
            rsp.data?.loginTag = LoginTagConstant.USER_TAG_NEW
            emit(rsp.handleSignInResult(localDataSource, accountCookieRepository))

        }.catch { e ->
            emit(e.asResult())
        }.flowOn(Dispatchers.IO)
    }
}
