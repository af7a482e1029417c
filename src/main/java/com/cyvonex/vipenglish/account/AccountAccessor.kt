/*
 * Exposes account data through one process-wide instance that forwards each call to an account
 * repository. Student switching and clearing also use a cookie repository. Both repositories are
 * fetched from the Hilt singleton component when the instance is first created, so the application
 * context and the Hilt graph must be ready before the first getInstance call. Blocking getters are
 * meant for worker threads. Flow getters let callers observe changes to the token, parent id and
 * student id, and the suspend functions read or write without blocking.
 */
package com.cyvonex.vipenglish.account

import android.text.TextUtils
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.cyvonex.vipenglish.account.data.AccountCookieRepository
import com.cyvonex.vipenglish.account.data.AccountRepository
import com.cyvonex.vipenglish.account.model.AccountInfo
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlin.jvm.JvmStatic
import unnamed.AppContextHolder

/**
 * 基础账号存取器
 */
class AccountAccessor private constructor() {

    /** 逻辑委托实例 */
    private val accountRepository: AccountRepository
    private val accountCookieRepository: AccountCookieRepository

    /**
     * Runs once, on the first getInstance call; the entry point gives access to Hilt singletons
     * from a class that Hilt does not construct itself.
     */
    init {
        val hiltEntryPoint = EntryPointAccessors.fromApplication(
            AppContextHolder.getAppContext(),
            AccountEntryPoint::class.java
        )
        "init hiltEntryPoint:$hiltEntryPoint "
        accountRepository = hiltEntryPoint.accountRepository()
        accountCookieRepository = hiltEntryPoint.accountCookieRepository()
        "init delegate: $accountRepository cookieDelegate: $accountCookieRepository"
    }

    /**
     * 保存用户数据
     *
     * @param accountInfo 数据
     */
    suspend fun saveAccountInfo(accountInfo: AccountInfo) {
        return accountRepository.saveAccountInfo(accountInfo)
    }

    /**
     * 修改学生Id
     *
     * @param id 新的学生id
     */
    suspend fun changeStudent(id: String) {
        return accountRepository.changeStudent(id, accountCookieRepository)
    }

    /**
     * 清除用户信息
     *
     */
    @WorkerThread
    fun clearAccount(): Boolean {
        val result = accountRepository.clearAccountInfo()
        // Cookies are removed whatever the clear result was, and the returned value reflects only
        // the account info clear.
        accountCookieRepository.removeAllCookies()
        return result
    }

    /**
     * 清除用户信息
     */
    suspend fun clearAccountInfoAsync(): Boolean {
        val result = accountRepository.clearAccountInfoAsync()
        accountCookieRepository.removeAllCookies()
        return result
    }

    /**
     * 获取用户信息
     *
     */
    @WorkerThread
    fun getAccountInfo(): AccountInfo? {
        return accountRepository.getAccountInfo()
    }

    /**
     * 获取parentId
     *
     */
    @WorkerThread
    fun getParentId(): String? {
        return accountRepository.getParentId()
    }

    /**
     * 监听parentId
     *
     */
    fun getParentIdStream(): Flow<String?> {
        return accountRepository.getParentIdStream()
    }

    /**
     * 用户学生ID
     *
     */
    @WorkerThread
    fun getCurrentStudentId(): String? {
        return accountRepository.getCurrentStudentId()
    }

    /**
     * 用户学生ID 流
     *
     */
    fun getCurrentStudentIdStream(): Flow<String?> {
        return accountRepository.getCurrentStudentIdStream()
    }

    /**
     * 用户 toke
     *
     */
    @WorkerThread
    fun getToken(): String? {
        return accountRepository.getToken()
    }

    /**
     * 用户 token stream
     *
     */
    fun getTokenStream(): Flow<String?> {
        return accountRepository.getTokenStream()
    }

    /**
     * 同步方式判断是否有同意隐私政策
     *
     */
    @WorkerThread
    fun isAgreePrivacySync(): Boolean {
        // runBlocking holds the calling thread until the privacy flow emits its first value, which
        // is why this belongs on a worker thread.
        return runBlocking {
            accountRepository.isAgreePrivacy().first()
        }
    }

    /**
     * 同步方式判断是否有token
     *
     */
    fun hasToken(): Boolean {
        // A null token and an empty token both count as no token; this calls the worker-thread
        // getter, so the same threading rule applies.
        return !TextUtils.isEmpty(getToken())
    }

    /**
     * 异步获取是否付费
     *
     */
    suspend fun isPaid2(): Boolean {
        // Suspends until the paid flow emits once and returns that single value without collecting
        // further updates.
        return accountRepository.isPaid().first()
    }

    /**
     * 同步方式获取是否付费
     *
     */
    @WorkerThread
    fun isPaidSync(): Boolean {
        return runBlocking {
            accountRepository.isPaid().first()
        }
    }

    /**
     * 刷新付费状态
     *
     */
    fun refreshPaidState(): Flow<Boolean> {
        return accountRepository.refreshPaidState()
    }

    /**
     * Hilt implements this interface, so the init block can fetch the repositories without
     * constructor injection.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface AccountEntryPoint {
        fun accountRepository(): AccountRepository
        fun accountCookieRepository(): AccountCookieRepository
    }

    companion object {
        const val  TAG="AccountAccessor"
        /**
         * SYNCHRONIZED lazy creates the accessor exactly once, even if several threads ask for it
         * at the same time.
         */
        private val instanceLazy =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AccountAccessor() }

        @MainThread
        @JvmStatic
        fun prewarm() {
        }

        /**
         * For Java
         */
        @JvmStatic
        fun getInstance() = instanceLazy.value
    }
}
