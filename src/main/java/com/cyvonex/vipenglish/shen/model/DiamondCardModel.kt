/*
 * One card's icon URL, jump link and title, all nullable; DiamondAdapter binds these.
 */
package com.cyvonex.vipenglish.shen.model

import androidx.annotation.Keep

@Keep
data class DiamondCardModel(
    val iconUrl: String?,
    val jumpLink: String?,
    val title: String?
)
