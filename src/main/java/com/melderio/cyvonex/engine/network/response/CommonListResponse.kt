package com.melderio.cyvonex.engine.network.response

/**
 * Answer whose data is a list.
 */
open class CommonListResponse<T> : BaseResponse<ArrayList<T>>()
