/*
 * Lists the share targets and converts between the enum and lowercase channel names, such as those
 * in a comma-separated setting.
 */
package com.cyvonex.vipenglish.share.model

import android.text.TextUtils
import java.util.Locale

enum class ShareChannel {
    WeChat, Moments, QQZone, DouYin, Sina;

    companion object {
        fun getShareAllChannels(): MutableList<ShareChannel> {
            return values().toMutableList()
        }

        /**
         * A null or empty string yields every channel, and "wechat,QQZone," yields [WeChat,
         * QQZone] because trailing empty pieces are dropped; an unknown name makes first() throw
         * NoSuchElementException.
         */
        fun handleChannel(channel: String?): MutableList<ShareChannel> {
            return if (TextUtils.isEmpty(channel)) {
                getShareAllChannels()
            } else {
                channel!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.map { parseChannel(it) }.toMutableList()
            }
        }

        fun parseChannel(channel: ShareChannel): String {
            return channel.name.lowercase(Locale.ROOT)
        }

        fun parseChannel(channelName: String): ShareChannel {
            return values().first { channelName.lowercase(Locale.ROOT) == it.name.lowercase(Locale.ROOT) }
        }
    }
}
