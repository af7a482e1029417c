/*
 * Abstract base for player controllers that leaves the MediaPlayerControl methods to subclasses.
 * It keeps one slot for each listener kind and one PlaybackControl. The notify, sync and submit
 * methods forward player events to those listeners. The playback methods forward commands to the
 * control. Only pausePlayback, stopPlayback and notifyComplete check for an unset target. Every
 * other forwarding method requires its listener or control to be set first, or it throws
 * NullPointerException.
 */
package cn.com.cyvonex.majorplayback.player;

import android.widget.MediaController;

import java.util.List;

import cn.com.cyvonex.majorplayback.model.ChatMessage;

public abstract class BasePlayerController implements MediaController.MediaPlayerControl {

    /**
     * Each slot holds one listener; a later setter call replaces the earlier one.
     */
    private ReadyListener readyListener;

    private DataListener dataListener;

    private VideoSizeListener videoSizeListener;

    private CompletionListener completionListener;

    private SyncListener syncListener;

    /**
     * Receives the start, seek, pause and stop commands sent from the playback methods.
     */
    private PlaybackControl playbackControl;

    //////////////////////////////////////
    // callback 注册
    //////////////////////////////////////



    public void setSyncListener(SyncListener listener){
        this.syncListener = listener;
    }

    public void notifyReady(){
        this.readyListener.onReady();
    }

    public void startPlayback(){
        // Unlike pause and stop, this has no null check.
        playbackControl.start();
    }

    public void pausePlayback(){
        if(playbackControl == null){
            return;
        }
        playbackControl.pause();
    }

    public void stopPlayback(){
        if(playbackControl == null){
            return;
        }
        playbackControl.stop();
    }


    public void notifyComplete(){
        if(completionListener != null){
            completionListener.onComplete();
        }
    }

    public void syncPosition(){
        syncListener.onSync();
    }


    public void setReadyListener(ReadyListener listener){
        this.readyListener = listener;
    }

    public void setDataListener(DataListener listener){
        this.dataListener = listener;
    }

    public void submitData(List<ChatMessage> data){
        this.dataListener.onData(data);
    }

    public void setVideoSizeListener(VideoSizeListener listener){
        this.videoSizeListener = listener;
    }

    public void notifyVideoSize(int width, int height){
        // The boolean that onVideoSize returns is discarded.
        this.videoSizeListener.onVideoSize(width, height);
    }

    public void setPlaybackControl(PlaybackControl control){
        playbackControl = control;
    }

    public void seekPlayback(int position){
        // The position is passed through unchanged; its unit is set by whatever PlaybackControl is
        // installed.
        playbackControl.seek(position);
    }

    public interface ReadyListener {
        void onReady();
    }

    public interface DataListener {
        void onData(List<ChatMessage> data);
    }

    public interface VideoSizeListener {
        boolean onVideoSize(int width, int height);
    }

    public interface SyncListener {
        void onSync();
    }

    public interface CompletionListener {
        void onComplete();
    }

    public interface PlaybackControl{
        void start();
        void seek(int position);
        void pause();
        void stop();
    }

}
