/*
 * Holds a global switch and tag for download logging, plus an extension that returns its receiver
 * unchanged so calls can be chained.
 */
package unnamed

object RxDownloadLog {

    /**
     * log 日志开关
     */
    @JvmStatic
    var isEnabled = true

    const val LOG_TAG = "RxDownload"

    /**
     * 按前缀拼接日志内容，并返回自身
     */
    @JvmStatic
    fun <T> T.logWithPrefix(prefix: String = ""): T {
        if (isEnabled) {
            if (this is Throwable) {
                prefix + this.message
            }
            else {
                prefix + this
            }
        }
        return this
    }

}
