/*
 * Callbacks a view gets with the result of an exchange attempt.
 */
package com.cyvonex.vipenglish.qin.inter

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter

interface ExchangeInter: MVPBaseInter{
    fun exchangeSuccess()
    fun exchangeSuccessFailed(reason: String?)
}
