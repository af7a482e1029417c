/*
 * Subclasses MultiVideoPlayer and changes only its defaults. It inflates an empty layout, so it
 * shows no video surface or controls, and it turns off the error dialog in both constructors. The
 * network-type prompt is skipped, so voice messages start at once.
 */
package com.cyvonex.vipenglish.h5media.player;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.cyvonex.vipenglish.media.R;

import com.cyvonex.vipenglish.media.player.MultiVideoPlayer;

/**
 * The voice player of the chat rows: a player view with no picture or controls of its own that
 * plays one voice message at a time (startPlayWithExo2 on the Exo kernel), at the chat's speed,
 * with no mobile-data prompt or error dialog.
 */
public class VoicePlayer extends MultiVideoPlayer {

    public VoicePlayer(Context context) {
        super(context);
        // Set in each constructor, because a view inflated from XML uses the two-argument one.
        setShowErrorDialog(false);
    }

    public VoicePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShowErrorDialog(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dk_media_player_empty;
    }

    @Override
    public boolean ignoreWifiDialog() {
        // true skips the prompt that is otherwise shown before playing over mobile data.
        return true;
    }

    /** Playback speed (1 normal), pitch kept as the kernel keeps it. */
    public void setSpeed(float speed) {
        // Passes false as the second argument of the two-argument setSpeed.
        setSpeed(speed, false);
    }
}
