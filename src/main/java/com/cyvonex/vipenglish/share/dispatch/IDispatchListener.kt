package com.cyvonex.vipenglish.share.dispatch

interface IDispatchListener {

    fun dispatchData(obj: Int)

}
