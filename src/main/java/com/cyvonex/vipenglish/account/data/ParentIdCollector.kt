/*
 * Turns each stored AccountInfo into its parentId for getParentIdStream. A null account emits null
 * rather than being skipped, so every upstream value produces exactly one emission.
 */
package com.cyvonex.vipenglish.account.data

import com.cyvonex.vipenglish.account.model.AccountInfo
import kotlinx.coroutines.flow.FlowCollector

internal class ParentIdCollector(
    private val collector: FlowCollector<String?>
): FlowCollector<AccountInfo?> {
    override suspend fun emit(value: AccountInfo?) {
        collector.emitParentId(value)
    }

    private suspend fun FlowCollector<String?>.emitParentId(accountInfo: AccountInfo?) {
        if (accountInfo == null) {
            emit(null)
            return
        }

        emit(accountInfo.parentId)
    }
}
