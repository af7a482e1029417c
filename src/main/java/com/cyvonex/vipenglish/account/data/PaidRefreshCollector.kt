/*
 * Writes each paid flag from the remote source into the repository's local source, then emits it,
 * so the stored state is updated before any consumer reacts.
 */
package com.cyvonex.vipenglish.account.data

import kotlinx.coroutines.flow.FlowCollector

internal class PaidRefreshCollector(
    private val repository: DefaultAccountRepository,
    private val collector: FlowCollector<Boolean>
): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        collector.emitPaidRefresh(value)
    }

    private suspend fun FlowCollector<Boolean>.emitPaidRefresh(isPaid: Boolean) {
        repository.dataLocalSource.savePaidState(isPaid)
        emit(isPaid)
    }
}
