/*
 * Describes one baby profile with optional display fields and cookies, plus a check that separates
 * adult profiles from child ones.
 */
package com.cyvonex.vipenglish.account.model

import androidx.annotation.Keep

@Keep
data class BabyInfo(
    val id: String,
    var lifeCycle: String? = null,
    var avatar: String? = null,
    var englishName: String? = null,
    var courseTypeName: String? = null,
    var courseTypeImg: String? = null,
    var chineseName: String? = null,
    var gender: String? = null,
    var adultIdentify: String? = null,
    var cookies: List<CookieInfo>? = null

) {
    /**
     * Lists all ten properties, with cookies placed out of constructor order.
     */
    override fun toString(): String {
        return "BabyInfo(id='$id', lifeCycle=$lifeCycle, avatar=$avatar, englishName=$englishName, cookies=$cookies, courseTypeName=$courseTypeName, courseTypeImg=$courseTypeImg, chineseName=$chineseName, gender=$gender, adultIdentify=$adultIdentify)"
    }

    companion object {

        const val IDENTIFY_ADULT = "1"
        const val IDENTIFY_BABY = "0"

        /**
         * Only adultIdentify equal to "1" counts; a null babyInfo, a null field or "0" gives
         * false.
         */
        fun isAdult(babyInfo: BabyInfo?): Boolean {
            //1成人 0儿童
            return IDENTIFY_ADULT == babyInfo?.adultIdentify
        }
    }
}
