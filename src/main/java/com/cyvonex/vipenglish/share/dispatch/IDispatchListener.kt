/*
 * Listener that receives a single integer pushed by a dispatcher.
 */
package com.cyvonex.vipenglish.share.dispatch

interface IDispatchListener {

    fun dispatchData(data: Int)

}
