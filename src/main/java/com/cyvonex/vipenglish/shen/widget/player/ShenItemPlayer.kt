/*
 * A video player view that adds a mute toggle icon and hides its back button except in
 * full-screen. The mute flag's setter applies the mute to playback and swaps the icon, so every
 * write, even a self-assignment, keeps both in sync. Entering full-screen copies the flag to the
 * new player, and switching back copies it again, so the two instances stay in step. Both setup
 * constructors attach the click handler, a start-icon callback and a status listener.
 */
package com.cyvonex.vipenglish.shen.widget.player

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYVideoPlayer
import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYVideoView
import com.cyvonex.vipenglish.media.player.MultiVideoPlayer
import com.cyvonex.vipenglish.shen.R
import unnamed.EmptyVideoAllCallBack
import unnamed.PlayerStatistics

/**
 * 带静音切换按钮的播放控件
 */
class ShenItemPlayer : MultiVideoPlayer {
    private var mVoiceImage: ImageView
    /**
     * The initializer writes the backing field directly, so the setter does not run before
     * mVoiceImage is assigned in the constructors.
     */
    private var myVoiceMute = false
        set(value) {
            field = value
            setMute(field)
            updateVoiceImageStatus()
        }

    /**
     * Delegates with fullFlag false, so the shared setup in the next constructor still runs.
     */
    constructor(context: Context) : this(context, false)

    constructor(context: Context, fullFlag: Boolean) : super(context, fullFlag) {
        mVoiceImage = findViewById(R.id.video_mute_image)
        enableAccurateSeek(true)
        updateVoiceImageStatus()
        backButton.visibility = View.GONE
        mVoiceImage.setOnClickListener {
            // Toggling through the property mutes or unmutes playback and updates the icon in one
            // step; the click is then reported to the analytics helper.
            myVoiceMute = !myVoiceMute
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        addVideoAllCallBack(StartIconClickCallback())
        // 状态为播放中时重新应用当前的静音设置
        setStatusListener {
            when (it) {
                GSYVideoView.CURRENT_STATE_PLAYING -> myVoiceMute = myVoiceMute
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mVoiceImage = findViewById(R.id.video_mute_image)
        enableAccurateSeek(true)
        updateVoiceImageStatus()
        backButton.visibility = View.GONE
        mVoiceImage.setOnClickListener {
            myVoiceMute = !myVoiceMute
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        addVideoAllCallBack(StartIconClickCallback())
        // 状态为播放中时重新应用当前的静音设置
        setStatusListener {
            when (it) {
                GSYVideoView.CURRENT_STATE_PLAYING -> myVoiceMute = myVoiceMute
            }
        }
    }

    override fun resolveNormalVideoShow(
        fullContainer: View?,
        normalContainer: ViewGroup?,
        gsyVideoPlayer: GSYVideoPlayer?
    ) {
        super.resolveNormalVideoShow(fullContainer, normalContainer, gsyVideoPlayer)
        // Throws if the given player is null or not a ShenItemPlayer, so both players in a switch
        // must be this class.
        gsyVideoPlayer as ShenItemPlayer
        // Takes over the mute state from the other player, the reverse of what startFullPlayer
        // does.
        myVoiceMute = gsyVideoPlayer.myVoiceMute
        backButton.visibility = View.GONE
    }

    override fun startWindowFullscreen(
        context: Context?,
        actionBar: Boolean,
        statusBar: Boolean
    ): GSYBaseVideoPlayer {
        val fullPlayer = super.startWindowFullscreen(context, actionBar, statusBar)
        startFullPlayer(fullPlayer)
        return fullPlayer
    }

    private fun startFullPlayer(fullPlayer: GSYBaseVideoPlayer) {
        // Pushes this player's mute state into the new full-screen instance and shows its back
        // button, which normal instances keep hidden.
        fullPlayer as ShenItemPlayer
        fullPlayer.myVoiceMute = myVoiceMute
        fullPlayer.backButton.visibility = View.VISIBLE
    }

    private fun updateVoiceImageStatus() {
        mVoiceImage.setImageResource(
            if (myVoiceMute) {
                R.drawable.shen_video_mute_icon
            } else {
                R.drawable.shen_video_open_voice_icon
            }
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.shen_item_player_layout
    }

    class StartIconClickCallback : EmptyVideoAllCallBack() {
        override fun onClickStartIcon(url: String?, vararg objects: Any) {
            super.onClickStartIcon(url, *objects)
            PlayerStatistics.track()
        }
    }
}
