/*
 * Lists the account storage operations a source must supply: account info, per-student first-login
 * and paid flags, and privacy agreement, with reads returned as Flows.
 */
package com.cyvonex.vipenglish.account.data.source

import com.cyvonex.vipenglish.account.model.AccountInfo
import kotlinx.coroutines.flow.Flow

interface AccountDataSource {

    suspend fun saveAccountInfo(accountInfo: AccountInfo)

    suspend fun getAccountInfo(): Flow<AccountInfo?>

    suspend  fun clearAccountInfo()

    /**
     * The nullable return type lets a source return no stream at all.
     */
    suspend fun isFirstLogin(studentId: String): Flow<Boolean>?

    suspend fun saveFirstLoginState(studentId: String, isFirstLogin: Boolean)

    suspend fun isPaid(studentId: String): Flow<Boolean>?

    suspend fun savePaidState(paidState: Boolean)

    suspend fun setPrivacyState(isAgree: Boolean)

    suspend fun getPrivacyState(): Flow<Boolean>?
}
