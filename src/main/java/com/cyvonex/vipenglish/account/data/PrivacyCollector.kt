/*
 * Forwards each privacy-agreement flag from the local source downstream unchanged; isAgreePrivacy
 * relays its flow through it.
 */
package com.cyvonex.vipenglish.account.data

import kotlinx.coroutines.flow.FlowCollector

internal class PrivacyCollector(
    private val collector: FlowCollector<Boolean>
): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        collector.emitPrivacy(value)
    }

    private suspend fun FlowCollector<Boolean>.emitPrivacy(isAgree: Boolean) {
        emit(isAgree)
    }
}
