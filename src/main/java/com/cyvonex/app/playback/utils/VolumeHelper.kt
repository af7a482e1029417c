/*
 * Reads the music-stream volume and passes system volume-change broadcasts for that stream to an
 * optional listener. registerReceiver registers a receiver that holds this helper only weakly, and
 * unregister removes it and clears the listener. On each broadcast the receiver asks AudioManager
 * for the volume again rather than reading it from the intent. showMutedHint shows its toast only
 * at volume zero, and at most once per 500 ms.
 */
package com.cyvonex.app.playback.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.widget.Toast

import java.lang.ref.WeakReference

class VolumeHelper(private val mContext: Context) {

    companion object {
        private val VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION"
        private val EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE"
    }

    interface VolumeChangeListener {
        fun onVolumeChanged(volume: Int)
    }

    /**
     * Lets unregister call unregisterReceiver only after registerReceiver has run.
     */
    private var registered = false
    /**
     * Starts at 0, so the first muted call always shows the toast.
     */
    private var lastToastTime: Long = 0
    /**
     * Fetched once from the application context; getVolume and getMaxVolume fall back to -1 and 15
     * when it is null.
     */
    private val audioManager: AudioManager? = mContext.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var volumeReceiver: VolumeBroadcastReceiver? = null

    var volumeChangeListener: VolumeChangeListener? = null

    fun showMutedHint(context: Context) {
        if (getVolume() == 0) {
            val current = System.currentTimeMillis()
            // Calls at t and t+300 ms show one toast; a call at t+600 ms shows another.
            if (current - lastToastTime > 500) {
                lastToastTime = current
                Toast.makeText(context, "您已静音，调大音量才能听见哦", Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun getVolume(): Int {
        // -1 means the volume could not be read, and the receiver skips the callback for it.
        return audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: -1
    }

    fun getMaxVolume(): Int {
        return audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 15
    }

    fun registerReceiver() {
        volumeReceiver = VolumeBroadcastReceiver(this@VolumeHelper)
        val intentFilter = IntentFilter()
        intentFilter.addAction(VOLUME_CHANGED_ACTION)
        mContext.registerReceiver(volumeReceiver, intentFilter)
        registered = true
    }

    /**
     * If unregisterReceiver throws, registered stays true and the listener is kept, so a later
     * call tries again.
     */
    fun unregister() {
        if (registered) {
            try {
                mContext.unregisterReceiver(volumeReceiver)
                volumeChangeListener = null
                registered = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 音量监听动作
     */
    class VolumeBroadcastReceiver(helper: VolumeHelper) : BroadcastReceiver() {

        /**
         * A collected helper makes later broadcasts do nothing.
         */
        private val helperRef = WeakReference(helper)

        override fun onReceive(context: Context, intent: Intent) {
            if (VOLUME_CHANGED_ACTION == intent.action) {
                // A broadcast without the extra yields -1, which never equals STREAM_MUSIC, so it
                // is ignored.
                val type = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1)
                if (type == AudioManager.STREAM_MUSIC) {
                    helperRef.get()?.apply {
                        volumeChangeListener?.let { listener ->
                            val volume = getVolume()
                            // 获取失败时返回 -1，不回调
                            if (volume >= 0) {
                                listener.onVolumeChanged(volume)
                            }
                        }
                    }
                }
            }
        }
    }
}
