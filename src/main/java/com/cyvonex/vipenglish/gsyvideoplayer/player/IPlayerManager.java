/*
 * Contract for a player kernel. initVideoPlayer creates it for a url with headers, looping and
 * speed, and showDisplay binds a surface. start, pause, seekTo and stop then drive it, and release
 * frees it. getMediaPlayer exposes the underlying IMediaPlayer so listeners can be attached to it.
 */
package com.cyvonex.vipenglish.gsyvideoplayer.player;

import android.content.Context;
import android.view.Surface;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A player kernel (ijk or Exo) behind the media manager; its events reach the manager through the
 * IMediaPlayer listeners.
 */
public interface IPlayerManager {
    IMediaPlayer getMediaPlayer();

    void initVideoPlayer(Context context, String url, Map<String, String> headers, boolean looping, float speed);

    void showDisplay(Surface surface);

    void setNeedMute(boolean needMute);

    void setSpeed(float speed, boolean soundTouch);

    void start();

    void stop();

    void pause();

    boolean isPlaying();

    void seekTo(long time);

    long getCurrentPosition();

    long getDuration();

    int getVideoWidth();

    int getVideoHeight();

    void release();
}
