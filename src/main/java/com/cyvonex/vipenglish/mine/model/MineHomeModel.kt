/*
 * Payload for the mine home screen: profile fields, class-hour and coffee totals with their URLs,
 * and banners as BannerItem entries. Only hasGrade is non-null.
 */
package com.cyvonex.vipenglish.mine.model

import androidx.annotation.Keep

@Keep
data class MineHomeModel(
    val avatar: String?,
    val name: String?,
    val grade: String?,
    val joinTime: String?,
    val leftClassHour: Int?,
    val leftClassUrl: String?,
    val totalCoffee: Long?,
    val coffeeUrl: String?,
    val hasGrade: Boolean,
    val id: String?,
    val individualUrl: String?,
    val assessmentUrl: String?,
    val classProgress:String?,
    val scrollList: List<BannerItem>?,
    val memberCenterPicUrl: String?,
    val memberCenterUrl: String?
)
