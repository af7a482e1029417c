package com.melderio.cyvonex.engine.network.response

/**
 * Answer whose data is one object.
 */
open class CommonResponse<T> : BaseResponse<T>()
