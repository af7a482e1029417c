package com.cyvonex.vipenglish.account.data

import com.cyvonex.vipenglish.account.model.AccountInfo
import kotlinx.coroutines.flow.Flow

/**
 * Account state for the current user; several values come both as a one-shot getter and as a Flow
 * stream.
 */
interface AccountRepository {
    /**
     * 保存账号信息
     */
    suspend fun saveAccountInfo(accountInfo: AccountInfo)

    /**
     * 获取 AccountInfo ⭐⭐⭐
     */
    fun getAccountInfo(): AccountInfo?

    /**
     * 清除账号信息 true：成功 false：失败
     */
    fun clearAccountInfo(): Boolean

    /**
     * 判断是否是第一次登陆 true：是第一次登陆 false：不是第一次登陆
     */
    @Throws(InterruptedException::class)
    fun isFirstLogin(): Boolean

    /**
     * 判断是否是第一次登陆 true：是第一次登陆 false：不是第一次登陆
     */
    fun isFirstLoginStream(): Flow<Boolean>

    /**
     * 判断是否是付费用户 true：是付费用户 false：不是付费用户
     */
    fun isPaid(): Flow<Boolean>

    /**
     * 刷新付费状态
     * @return 返回最新的付费状态
     */
    fun refreshPaidState(): Flow<Boolean>

    /**
     * 获取当前的 studentId
     * @return String? studentId
     */
    fun getCurrentStudentId(): String?

    /**
     * 获取当前的 studentId
     * @return String? studentId Stream
     */
    fun getCurrentStudentIdStream(): Flow<String?>

    /**
     * 获取 token
     * @return String 获取 token
     */
    fun getToken(): String?

    /**
     * 获取 token
     * @return String? token Stream
     */
    fun getTokenStream(): Flow<String?>

    /**
     *  获取当前的 parentId
     * @return String? parentId
     */
    fun getParentId(): String?

    /**
     *  获取当前的 parentId
     * @return String? parentId Stream
     */
    fun getParentIdStream(): Flow<String?>

    /**
     * 保存隐私条款状态
     */
    suspend fun setPrivacyState(isAgree: Boolean)

    /**
     *  获取隐私条款状态
     */
    suspend fun getPrivacyState(): Flow<Boolean>?

    /**
     * 是否同意隐私条款
     */
    fun isAgreePrivacy(): Flow<Boolean>

    /**
     * 切换孩子
     */
    suspend fun changeStudent(id: String, cookieDelegate: AccountCookieRepository)
    /**
     * 清除账号信息
     */
    suspend fun clearAccountInfoAsync(): Boolean

}
