/*
 * Maps each stored AccountInfo to its token for getTokenStream. A null account yields a null
 * token, so every upstream value produces exactly one emission.
 */
package com.cyvonex.vipenglish.account.data

import com.cyvonex.vipenglish.account.model.AccountInfo
import kotlinx.coroutines.flow.FlowCollector

internal class TokenCollector(
    private val collector: FlowCollector<String?>
): FlowCollector<AccountInfo?> {
    override suspend fun emit(value: AccountInfo?) {
        collector.emitToken(value)
    }

    private suspend fun FlowCollector<String?>.emitToken(accountInfo: AccountInfo?) {
        if (accountInfo == null) {
            emit(null)
            return
        }

        emit(accountInfo.token)
    }
}
