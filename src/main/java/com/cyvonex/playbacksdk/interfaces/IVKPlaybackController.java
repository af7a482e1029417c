/*
 * Extends the replay player with per-stream hooks: the buffering, prepared, naming and waiting
 * calls take an IMediaPlayer to say which stream they concern. setUrls supplies the stream URLs,
 * and prepare is called after them. The four listener setters take the callbacks that the streams
 * report through.
 */
package com.cyvonex.playbacksdk.interfaces;

import com.cyvonex.playbacksdk.player.controller.PlaybackVideoUrlManager;
import com.cyvonex.playbacksdk.player.sync.SyncInfo;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IVKPlaybackController extends IPlaybackPlayer {
    boolean bufferEnd(IMediaPlayer mp);

    void bufferStart(IMediaPlayer mp);

    void checkPlayer();

    String getMediaName(IMediaPlayer mp);

    int[] getMinAndMaxPosition();

    SyncInfo getSyncInfo();

    boolean isPrepared(IMediaPlayer mp);

    void playerWait(IMediaPlayer mp);

    void prepare();

    void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener);

    void setOnErrorListener(IMediaPlayer.OnErrorListener listener);

    void setOnInfoListener(IMediaPlayer.OnInfoListener listener);

    void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener);

    void setUrls(List<PlaybackVideoUrlManager.UrlManager> urls);
}
