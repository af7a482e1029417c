/*
 * Token sign-up body; each construction without channel arguments reads ChannelInfo.current() at
 * that moment, while age, adultIdentify and is_encrypted fall back to fixed defaults.
 */
package com.cyvonex.vipenglish.login.data.model.req

import androidx.annotation.Keep
import com.cyvonex.vipenglish.account.model.BabyInfo
import unnamed.ChannelInfo

@Keep
data class SignUpWithToken(
    val token: String?,
    val age: String = "18",
    val adultIdentify: String = BabyInfo.IDENTIFY_ADULT,
    val is_encrypted: Int = 1,
    val channelId: String = ChannelInfo.current().channelId(),
    val channelKeyword: String = ChannelInfo.current().channelKeyword()
)
