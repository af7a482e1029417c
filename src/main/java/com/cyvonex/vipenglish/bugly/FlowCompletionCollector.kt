/*
 * Terminal collector for the account-id flow; each received value only logs a line.
 */
package com.cyvonex.vipenglish.bugly

import kotlinx.coroutines.flow.FlowCollector
import unnamed.Logger3

object FlowCompletionCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        Logger3.i(BuglyInitHelper.TAG,"collect complete.")
    }
}
