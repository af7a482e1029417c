/*
 * One menu entry: icon, title, subtitle and target URL, all nullable.
 */
package com.cyvonex.vipenglish.mine.model

import androidx.annotation.Keep

@Keep
data class MineItemData(
    val icon: String?,
    val title: String?,
    val url: String?,
    val subtitle: String?
)
