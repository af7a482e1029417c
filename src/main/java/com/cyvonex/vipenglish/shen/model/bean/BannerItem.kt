/*
 * Holds one banner entry's values; every field may be null except matchUgId, which must always be
 * given.
 */
package com.cyvonex.vipenglish.shen.model.bean

import androidx.annotation.Keep

/**
 * Keep preserves class and field names through code shrinking.
 */
@Keep
data class BannerItem(
        val id:String?,
        val name: String?,
        val imageUrl: String?,
        val link: String?,
        val linkType: Int?,
        val title: String?,
        val content: String?,
        val matchUgId: String,
        val type:String?,
        val sourceMaterialType: String?,
        val tTraceId:String?
)
