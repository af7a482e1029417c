/*
 * Passes each first-login answer for one student downstream, logging it and saving it to the
 * repository's local source first. The value is therefore stored even when the consumer stops
 * after one item, as isFirstLogin does with first().
 */
package com.cyvonex.vipenglish.account.data

import kotlinx.coroutines.flow.FlowCollector
import unnamed.Logger3

internal class FirstLoginCollector(
    private val studentId: String,
    private val repository: DefaultAccountRepository,
    private val collector: FlowCollector<Boolean>
): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        collector.emitFirstLogin(value)
    }

    private suspend fun FlowCollector<Boolean>.emitFirstLogin(isFirst: Boolean) {
        Logger3.debug("DefaultAccountRepository", "isFirstLogin()  ${isFirst}  ${studentId}")
        repository.dataLocalSource.saveFirstLoginState(studentId, isFirst)
        emit(isFirst)
    }
}
