/*
 * AI message entry with an id, text, an optional jump link and a sort value.
 */
package com.cyvonex.vipenglish.shen.model

import androidx.annotation.Keep

@Keep
data class ShenAIMessageModel(
    val id: Int,
    val content: String,
    val jumpUrl: String?,
    val sort: Int
)
