/*
 * Hands loaded image bytes, possibly null, back to the caller.
 */
package com.cyvonex.vipenglish.share.callback

interface LoadImageDataCallback {
    fun onResult(data: ByteArray?)
}
