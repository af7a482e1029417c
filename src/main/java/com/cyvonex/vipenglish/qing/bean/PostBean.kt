/*
 * Generic wrapper that puts any payload under one body field; @Keep stops shrinking from removing
 * it.
 */
package com.cyvonex.vipenglish.qing.bean

import androidx.annotation.Keep

@Keep
data class PostBean<T>(val body: T)
