/*
 * Keeps the signed-in account, the privacy-consent flag, the first-login flag and the paid flag in
 * one Preferences DataStore file named "account". Each getter maps the store's data flow, so
 * collectors get a new value after every edit. The account is written as Gson JSON, then Base64.
 * The getter reverses these steps, and an empty string means no account.
 */
package com.cyvonex.vipenglish.account.data.source.local

import android.content.Context
import android.util.Base64
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import com.cyvonex.vipenglish.account.data.source.AccountDataSource
import com.cyvonex.vipenglish.account.model.AccountInfo
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AccountLocalDataSource @Inject constructor(
    @ApplicationContext private val context: Context
) : AccountDataSource {
    private val Context.accountData: DataStore<Preferences> by preferencesDataStore(name = "account")

    private val gson = Gson()

    private companion object {
        @Suppress("unused")
        private const val TAG = "AccountLocalDataSource"

        private val accountInfoKey = stringPreferencesKey("accountInfo")
        private val agreePrivacyKey = booleanPreferencesKey("agreePrivacy")
        private val isFirstLoginKey = booleanPreferencesKey("isFirstLogin")
        private val isPaidKey = booleanPreferencesKey("isPaid")
    }

    /**
     * The account is blanked to "" rather than removed, which getAccountInfo reads as null. The
     * privacy consent is left untouched.
     */
    override suspend fun clearAccountInfo() {
        context.accountData.edit {
            it[accountInfoKey] = ""
            it[isFirstLoginKey] = false
            it[isPaidKey] = false
        }
    }

    /**
     * Every emission decodes again. Text that is not valid Base64 makes Base64.decode throw inside
     * the flow and reach the collector.
     */
    override suspend fun getAccountInfo(): Flow<AccountInfo?> {
        return context.accountData.data.map {
            val encodedJson = it[accountInfoKey]
            if (encodedJson.isNullOrEmpty()) {
                null
            } else {
                val json = String(Base64.decode(encodedJson, Base64.DEFAULT), Charsets.UTF_8)
                return@map gson.fromJson(json, AccountInfo::class.java)
            }
        }
    }

    override suspend fun getPrivacyState(): Flow<Boolean> {
        return context.accountData.data.map {
            // A missing key reads as false, so consent counts as not given until setPrivacyState
            // runs.
            it[agreePrivacyKey] ?: false
        }
    }

    override suspend fun isFirstLogin(studentId: String): Flow<Boolean> {
        return context.accountData.data.map {
            it[isFirstLoginKey] ?: false
        }
    }

    override suspend fun isPaid(studentId: String): Flow<Boolean> {
        return context.accountData.data.map {
            it[isPaidKey] ?: false
        }
    }

    override suspend fun saveAccountInfo(accountInfo: AccountInfo) {
        context.accountData.edit {
            // Kotlin's toByteArray defaults to UTF-8, which matches the UTF_8 decode in
            // getAccountInfo. Base64.DEFAULT may insert line breaks, and decoding with DEFAULT
            // accepts them.
            gson.toJson(accountInfo)
                .toByteArray()
                .let { bytes ->
                    Base64.encodeToString(bytes, Base64.DEFAULT)
                }.let { encodedJson ->
                    it[accountInfoKey] = encodedJson
                }
        }
    }

    override suspend fun saveFirstLoginState(studentId: String, isFirstLogin: Boolean) {
        context.accountData.edit {
            it[isFirstLoginKey] = isFirstLogin
        }
    }

    override suspend fun savePaidState(paidState: Boolean) {
        context.accountData.edit {
            it[isPaidKey] = paidState
        }
    }

    override suspend fun setPrivacyState(isAgree: Boolean) {
        context.accountData.edit {
            it[agreePrivacyKey] = isAgree
        }
    }
}
