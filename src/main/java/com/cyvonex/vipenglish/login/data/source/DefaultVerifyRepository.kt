/*
 * Requests SMS verification codes through the REST service, once for the ordinary flow and once
 * for forgotten passwords. Each method returns a cold Flow that emits Loading and then the reply
 * converted by asResult, or an Error converted from any thrown exception. No dispatcher is set, so
 * each request runs in the collector's context.
 */
package com.cyvonex.vipenglish.login.data.source

import com.cyvonex.vipenglish.login.api.UCRestApi
import com.cyvonex.vipenglish.login.data.model.asResult
import com.cyvonex.vipenglish.model.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

class DefaultVerifyRepository @Inject constructor(
    private val service: UCRestApi
) : VerifyRepository {

    companion object {
        const val TAG = "DefaultVerifyRepository"
    }

    /**
     * regionCode is sent as its decimal string in countryCode, so 86 becomes "86".
     */
    override fun sendSmsCode(regionCode: Int, phone: String): Flow<Result<String>> {
        return flow<Result<String>> {
            emit(Result.Loading)
            val rsp = service.getSmsCode(
                phone = phone,
                countryCode = regionCode.toString()
            )
            emit(rsp.asResult())

        }.catch { e ->
            StringBuilder().append("catch exception ").append(e)

            emit(
                e.asResult()
            )
        }
    }

    /**
     * This has the same shape as sendSmsCode but calls the forgotten-password endpoint.
     */
    override fun sendSmsForForgetPwd(
        regionCode: Int,
        phone: String
    ): Flow<Result<String>> {
        return flow<Result<String>> {
            emit(Result.Loading)
            val rsp = service.getSmsCodeForForgetPassword(
                phone = phone,
                countryCode = regionCode.toString()
            )
            emit(rsp.asResult())
        }.catch { e ->
            StringBuilder().append("catch exception ").append(e)
            emit(e.asResult())
        }
    }

}
