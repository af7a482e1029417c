/*
 * IPlayerManager backed by an IjkMediaPlayer. initVideoPlayer builds a fresh player each time.
 * Every other method checks for null, so calls before init or after release do nothing or return 0
 * or false.
 */
package com.cyvonex.vipenglish.gsyvideoplayer.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The default kernel: an ijk media player.
 */
public class IjkPlayerManager implements IPlayerManager {
    /**
     * Null until initVideoPlayer runs and again after release.
     */
    private IjkMediaPlayer mediaPlayer;

    @Override
    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public void initVideoPlayer(Context context, String url, Map<String, String> headers, boolean looping, float speed) {
        mediaPlayer = new IjkMediaPlayer();
        // Set on the new player before its data source is given.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        // A null url becomes an empty Uri, because Uri.parse would throw on null.
        mediaPlayer.setDataSource(context, Uri.parse(url == null ? "" : url), headers);
        mediaPlayer.setLooping(looping);
        // Speed 1 is the player's default, so it is skipped. Zero and negative speeds are ignored:
        // 0.5 slows play, while 1 or -2 leave the default.
        if (speed != 1 && speed > 0) {
            mediaPlayer.setSpeed(speed);
        }
    }

    @Override
    public void showDisplay(Surface surface) {
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    @Override
    public void setNeedMute(boolean needMute) {
        if (mediaPlayer != null) {
            // Mute sets both channels to 0 and unmute sets them back to full 1; no level in
            // between is remembered.
            float volume = needMute ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public void setSpeed(float speed, boolean soundTouch) {
        // Only a positive speed reaches the player.
        if (mediaPlayer != null && speed > 0) mediaPlayer.setSpeed(speed);
    }

    @Override
    public void start() {
        if (mediaPlayer != null) mediaPlayer.start();
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) mediaPlayer.stop();
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) mediaPlayer.pause();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        if (mediaPlayer != null) mediaPlayer.seekTo(time);
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 before init or after release, which callers read as position 0.
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            // Set to null after release, so later calls become no-ops returning 0, and a new
            // initVideoPlayer is needed to play again.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
