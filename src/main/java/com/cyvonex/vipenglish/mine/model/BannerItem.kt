/*
 * One banner entry: picture URL and click link, either possibly null.
 */
package com.cyvonex.vipenglish.mine.model

import androidx.annotation.Keep

@Keep
data class BannerItem(
    val picUrl: String?,
    val linkUrl: String?
)
