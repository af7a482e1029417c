/*
 * Adapts a VKVideoView to the BaseMediaPlayer contract for one role: playback queries, commands
 * and listeners go straight to the view, while buffering and prepared state are kept in inherited
 * fields. The underlying IMediaPlayer is read lazily from the view by checkPlayer or setPrepared.
 * It is then used only to filter callbacks by identity, so events from any other player instance
 * leave the state unchanged. retry and seekTo clear the prepared flag, and it becomes true again
 * only when setPrepared receives the cached player.
 */
package com.cyvonex.playbacksdk.player.media;

import com.cyvonex.playbacksdk.player.Role;
import com.cyvonex.playbacksdk.utils.L;
import com.cyvonex.playbacksdk.weidget.VKVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VKMediaPlayer extends BaseMediaPlayer {
    private String tag = getClass().getSimpleName();

    private VKVideoView vkVideoView;
    /**
     * Null until checkPlayer or setPrepared fetches it from the view; callbacks compare against it
     * with == rather than equals.
     */
    private IMediaPlayer mediaPlayer;

    public VKMediaPlayer(VKVideoView vkVideoView, Role role) {
        this.vkVideoView = vkVideoView;
        this.role = role;
    }

    public static VKMediaPlayer createPlayer(VKVideoView vkVideoView, Role role) {
        return new VKMediaPlayer(vkVideoView, role);
    }

    @Override
    public boolean bufferEnd(IMediaPlayer mp) {
        // When not buffering this reports true without checking mp, so an end event from any
        // player counts as handled.
        if(!buffering){
            return true;
        }
        // While buffering, an end event from a different player returns false and leaves buffering
        // set.
        if (mp != mediaPlayer) return false;
        buffering = false;
        return true;
    }

    @Override
    public void bufferStart(IMediaPlayer mp) {
        // If mediaPlayer has not been fetched yet, any non-null mp fails this check and buffering
        // stays false.
        if (mp != mediaPlayer) return;
        buffering = true;
    }

    @Override
    public boolean canPause() {
        return vkVideoView.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return vkVideoView.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return vkVideoView.canSeekForward();
    }

    @Override
    public void checkPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = vkVideoView.getMediaPlayer();
        }
    }

    @Override
    public int getAudioSessionId() {
        return vkVideoView.getAudioSessionId();
    }

    @Override
    public int getBufferPercentage() {
        return vkVideoView.getBufferPercentage();
    }

    @Override
    public int getCurrentPosition() {
        return vkVideoView.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return vkVideoView.getDuration();
    }

    @Override
    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public boolean isPlaying() {
        return vkVideoView.isPlaying();
    }

    @Override
    public void pause() {
        vkVideoView.pause();
    }

    @Override
    public void release() {
        vkVideoView.release(true);
    }

    @Override
    public void retry() {
        // Releases the view first, then marks unprepared so the next setPrepared call must match
        // the player again.
        release();
        setPrepared(false);
    }

    @Override
    public void seekTo(int pos) {
        // Prepared stays false after a seek until setPrepared succeeds again with the cached
        // player.
        setPrepared(false);
        vkVideoView.seekTo(pos);
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
        // The listener is kept in the base class and also registered on the view; each of the four
        // setters follows this pattern.
        super.setOnCompletionListener(onCompletionListener);
        vkVideoView.setOnCompletionListener(onCompletionListener);
    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        super.setOnErrorListener(onErrorListener);
        vkVideoView.setOnErrorListener(onErrorListener);
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener onInfoListener) {
        super.setOnInfoListener(onInfoListener);
        vkVideoView.setOnInfoListener(onInfoListener);
    }

    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        super.setOnPreparedListener(onPreparedListener);
        vkVideoView.setOnPreparedListener(onPreparedListener);
    }


    @Override
    public boolean setPrepared(IMediaPlayer mp) {
        // Once prepared, any mp returns true without an identity check.
        if(prepared){
            return true;
        }
        if (mediaPlayer == null) {
            mediaPlayer = vkVideoView.getMediaPlayer();
        }
        // On a mismatch prepared stays false, so the method returns false.
        if (mp == mediaPlayer) {
            prepared = true;
            L.i(tag, role + "---->prepared ok");
        } else {
            L.e(tag, role + "------>not ok");
        }
        return prepared;
    }

    @Override
    public void setUrl(String url) {
        vkVideoView.setVideoPath(url);
    }

    @Override
    public void start() {
        vkVideoView.start();
    }
}
