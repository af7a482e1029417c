package com.melderio.cyvonex.engine.network.response

/**
 * Envelope of every app server answer: a business code (200 or 0 for success), the payload and
 * the server's messages (msg, desc and message, whichever the server fills).
 */
open class BaseResponse<T> {
    var code: Int = 0
    var data: T? = null
    var msg: String? = null
    var desc: String? = null
    var message: String? = null

    open fun isSuccess(): Boolean = code == 200 || code == 0
}
