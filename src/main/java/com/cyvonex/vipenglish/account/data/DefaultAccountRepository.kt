/*
 * Keeps account state in a local source and derives the current student id, parent id and token
 * from the stored AccountInfo, either once by blocking the caller or as flows that follow each
 * local update. First-login and paid checks look up the current student id first. Their collectors
 * write remote answers back through the internal local source before emitting them.
 */
package com.cyvonex.vipenglish.account.data

import com.cyvonex.vipenglish.account.data.source.AccountDataSource
import com.cyvonex.vipenglish.account.di.AccountLocalSource
import com.cyvonex.vipenglish.account.di.AccountRemoteSource
import com.cyvonex.vipenglish.account.model.AccountInfo
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import unnamed.Logger3

@Singleton
class DefaultAccountRepository @Inject constructor(
        @AccountLocalSource internal val dataLocalSource: AccountDataSource,
        @AccountRemoteSource private val dataRemoteSource: AccountDataSource
): AccountRepository {

    /**
     * Uses only the first stored snapshot, and a null snapshot does nothing. The account is saved
     * even when no entry of babyList matches id, and the cookies applied are then those of the
     * student already current.
     */
    override suspend fun changeStudent(id: String, cookieDelegate: AccountCookieRepository) {
        dataLocalSource.getAccountInfo().first()?.let {
            it.babyList.find { baby -> baby.id == id }?.let {
                // Here it still means the AccountInfo, because the matched entry is named
                // babyInfo. The id is copied from that entry so currentBabyId and currentBabyInfo
                // stay in step.
                babyInfo -> it.currentBabyInfo = babyInfo
                it.currentBabyId = it.currentBabyInfo?.id
            }
            dataLocalSource.saveAccountInfo(it)

            it.currentBabyInfo?.cookies?.let {
                cookieDelegate.setCookieList(it)
            }
        }
    }

    /**
     * Blocks the calling thread until the local clear finishes, and reports true whatever the
     * clear did.
     */
    override fun clearAccountInfo() = runBlocking {
        dataLocalSource.clearAccountInfo()
        return@runBlocking true
    }

    override suspend fun clearAccountInfoAsync(): Boolean {
        // 清理之前的数据
        dataLocalSource.clearAccountInfo()
        return true
    }

    override fun getAccountInfo() = runBlocking {
        dataLocalSource.getAccountInfo().first()
    }

    override fun getCurrentStudentId() = runBlocking {
        dataLocalSource.getAccountInfo().first()
            .run { this?.currentBabyId }
    }

    /**
     * Emits the current student id for every stored account value, or null when no account is
     * stored.
     */
    override fun getCurrentStudentIdStream(): Flow<String?> = flow {
        dataLocalSource.getAccountInfo()
            .collect(StudentIdCollector(this))
    }

    override fun getParentId() = runBlocking {
        dataLocalSource.getAccountInfo().first()?.parentId
    }

    override fun getParentIdStream(): Flow<String?> = flow {
        dataLocalSource.getAccountInfo()
            .collect(ParentIdCollector(this))
    }

    override suspend fun getPrivacyState(): Flow<Boolean>? {
        return dataLocalSource.getPrivacyState()
    }

    override fun getToken() = runBlocking {
        dataLocalSource.getAccountInfo().first()?.token
    }

    override fun getTokenStream(): Flow<String?> = flow {
        dataLocalSource.getAccountInfo()
            .collect(TokenCollector(this))
    }

    /**
     * Emits nothing and completes when the local source gives no privacy flow.
     */
    override fun isAgreePrivacy(): Flow<Boolean> = flow {
        dataLocalSource.getPrivacyState()
            ?.collect(PrivacyCollector(this))
    }

    override fun isFirstLogin() = runBlocking {
        isFirstLoginStream().first()
    }

    /**
     * Reads only the first student id; with none stored it emits false without asking the remote
     * source. A null remote flow leaves this flow empty, and isFirstLogin then fails because
     * first() throws on an empty flow.
     */
    override fun isFirstLoginStream(): Flow<Boolean> = flow {
        val studentId = getCurrentStudentIdStream().first()

        if(studentId.isNullOrEmpty()){
            emit(false)
            Logger3.debug(TAG, "studentId.isNullOrEmpty()")
            return@flow
        }

        dataRemoteSource.isFirstLogin(studentId)
            ?.collect(FirstLoginCollector(studentId, this@DefaultAccountRepository, this))
    }

    override fun isPaid(): Flow<Boolean> = flow {
        val studentId = getCurrentStudentIdStream().first()

        if(studentId.isNullOrEmpty()){
            emit(false)
            return@flow
        }

        dataLocalSource.isPaid(studentId)
            ?.collect(PaidCollector(this))
    }

    /**
     * Unlike isPaid, this emits nothing when no student is current. Each remote answer is saved
     * locally through PaidRefreshCollector before it is emitted.
     */
    override fun refreshPaidState(): Flow<Boolean> = flow {
        val studentId = getCurrentStudentIdStream().first()

        if(studentId.isNullOrEmpty()){
            return@flow
        }

        dataRemoteSource.isPaid(studentId)
            ?.collect(PaidRefreshCollector(this@DefaultAccountRepository, this))
    }

    override suspend fun saveAccountInfo(accountInfo: AccountInfo) {
        dataLocalSource.saveAccountInfo(accountInfo)
    }

    override suspend fun setPrivacyState(isAgree: Boolean) {
        dataLocalSource.setPrivacyState(isAgree)
    }

    companion object {
        const val TAG = "DefaultAccountRepository"
    }
}
