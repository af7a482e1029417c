/*
 * Wraps one value as body; @Keep stops code shrinking from renaming or removing it.
 */
package com.cyvonex.vipenglish.commonbus.bean

import androidx.annotation.Keep

@Keep
data class PostBean<out T> (val body:T)
