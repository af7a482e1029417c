package com.cyvonex.vipenglish.account.data.source.remote

import com.cyvonex.vipenglish.account.api.UserServiceApi
import com.cyvonex.vipenglish.account.data.source.AccountDataSource
import com.cyvonex.vipenglish.account.model.AccountInfo
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import unnamed.ResponseChecker

class AccountRemoteDataSource @Inject constructor(
    private val userServiceApi: UserServiceApi
) : AccountDataSource {

    override suspend fun saveAccountInfo(accountInfo: AccountInfo) {
        // no-op
    }

    /**
     * Completes without emitting, so collectors receive no account info from this source.
     */
    override suspend fun getAccountInfo(): Flow<AccountInfo?> {
        return flow {

        }
    }

    override suspend fun clearAccountInfo() {
        // no-op
    }

    /**
     * Never fails: an unsuccessful response, a null flag or any thrown error all emit false.
     */
    override suspend fun isFirstLogin(studentId: String): Flow<Boolean>? {
        return flow {
            val result = userServiceApi.isFirstLogin(studentId)
            // Checked before the success test; anything the checker throws is caught below and
            // becomes false.
            ResponseChecker.check(result)
            if (result.isSuccess()) {
                emit(result.data.isFirstLogin ?: false)
            } else {
                emit(false)
            }
        }.catch {
            emit(false)
        }
    }

    override suspend fun saveFirstLoginState(studentId: String, isFirstLogin: Boolean) {
        // no-op
    }

    /**
     * Unlike isFirstLogin, the response is not passed through ResponseChecker; failures and
     * exceptions emit false.
     */
    override suspend fun isPaid(studentId: String): Flow<Boolean>? {
        return flow {
            val result = userServiceApi.baseInfo(studentId)
            if (result.isSuccess()) {
                emit(result.data.feeUser)
            } else {
                emit(false)
            }
        }.catch {
            emit(false)
        }
    }

    override suspend fun savePaidState(paidState: Boolean) {
        // no-op
    }

    override suspend fun setPrivacyState(isAgree: Boolean) {
        // no-op
    }

    /**
     * Emits nothing; privacy state is only available from another source.
     */
    override suspend fun getPrivacyState(): Flow<Boolean>? {
        return flow {

        }
    }

    companion object {
        const val TAG = "AccountRemoteDataSource"
    }

}
