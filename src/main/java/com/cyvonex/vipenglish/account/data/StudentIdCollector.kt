/*
 * Maps each stored AccountInfo to currentBabyId for getCurrentStudentIdStream, emitting null for a
 * null account.
 */
package com.cyvonex.vipenglish.account.data

import com.cyvonex.vipenglish.account.model.AccountInfo
import kotlinx.coroutines.flow.FlowCollector
import unnamed.Logger3

internal class StudentIdCollector(
    private val collector: FlowCollector<String?>
): FlowCollector<AccountInfo?> {
    override suspend fun emit(value: AccountInfo?) {
        collector.emitBabyId(value)
    }

    private suspend fun FlowCollector<String?>.emitBabyId(accountInfo: AccountInfo?) {
        if (accountInfo == null) {
            emit(null)
            return
        }

        emit(accountInfo.currentBabyId)
        // Runs only after downstream accepts the id. When a consumer such as first() stops after
        // one value, this log line is skipped.
        Logger3.debug("DefaultAccountRepository", "parentid:${accountInfo.parentId}")
    }
}
