/*
 * Reads the channel from the application's manifest meta-data each time current() is called;
 * channelId and channelKeyword return the same string.
 */
package unnamed

import android.content.pm.PackageManager

/**
 * The install channel, read from the manifest meta-data "channel" (empty when the build has none).
 */
class ChannelInfo private constructor(private val channel: String) {

    fun channelId(): String = channel

    fun channelKeyword(): String = channel

    companion object {
        @JvmStatic
        fun current(): ChannelInfo {
            val context = AppContextHolder.getContext()
            val channel = try {
                context.packageManager
                    .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                    .metaData?.get("channel")?.toString()
            } catch (e: PackageManager.NameNotFoundException) {
                // An unknown package name yields null here, which becomes the empty channel below.
                null
            }
            // A meta-data value of any type arrives as its text form through toString.
            return ChannelInfo(channel ?: "")
        }
    }
}
