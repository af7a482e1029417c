/*
 * Response model holding a single non-null parent id string.
 */
package com.cyvonex.vipenglish.login.data.model.resp

import androidx.annotation.Keep

@Keep
data class Parent(
    val id: String
)
