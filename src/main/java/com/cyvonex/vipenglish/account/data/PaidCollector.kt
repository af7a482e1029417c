/*
 * Forwards each locally stored paid flag to the downstream collector unchanged; isPaid relays the
 * local paid flow through it.
 */
package com.cyvonex.vipenglish.account.data

import kotlinx.coroutines.flow.FlowCollector

internal class PaidCollector(
    private val collector: FlowCollector<Boolean>
): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        collector.emitPaid(value)
    }

    private suspend fun FlowCollector<Boolean>.emitPaid(isPaid: Boolean) {
        emit(isPaid)
    }
}
