/*
 * Connects one PlaybackPlayer to the course view, an optional external media controller and the
 * sync manager, and turns each progress tick into side updates. onProgress reports the position,
 * asks the sync manager to check drift, then sends the chat and mic events due by that position
 * and moves the course forward. Event times are matched by adding the position to the startTime of
 * the first media entry.
 */
package com.cyvonex.playbacksdk.player;

import com.cyvonex.playbacksdk.controller.AbstractController;
import com.cyvonex.playbacksdk.interfaces.IVKPlaybackController;
import com.cyvonex.playbacksdk.model.MediaInfo;
import com.cyvonex.playbacksdk.outer.config.PlaybackConfig;
import com.cyvonex.playbacksdk.outer.interfaces.IPlaybackCallback;
import com.cyvonex.playbacksdk.player.course.CoursePlayer;
import com.cyvonex.playbacksdk.player.sync.PlaybackSyncManager;

import java.util.ArrayList;
import java.util.List;

public class PlaybackManager {

    private AbstractController mediaController;
    private CoursePlayer coursePlayer;
    private PlaybackSyncManager syncManager;
    private IPlaybackCallback callback;
    private MediaInfo mediaInfo;

    public PlaybackManager(PlaybackPlayer playbackPlayer, IVKPlaybackController controller, PlaybackConfig playbackConfig) {
        // The media controller is optional, so each use below checks it for null.
        mediaController = playbackConfig.mediaController;
        if (mediaController != null) {
            mediaController.setMediaPlayer(playbackPlayer);
        }
        callback = playbackConfig.playbackCallback;
        coursePlayer = new CoursePlayer(playbackConfig.courseView, playbackConfig.classMode, playbackConfig.appMode, playbackPlayer);
        coursePlayer.setCallBack(callback);

        syncManager = new PlaybackSyncManager(playbackPlayer, controller);
    }

    public void setMediaInfo(MediaInfo info) {
        mediaInfo = info;
        coursePlayer.setMediaInfo(info);
    }

    private void stopSync() {
    }

    private void startSync() {
        syncManager.checkSync();
    }

    private void playChats(int currentPosition) {
        // Also needs mediaInfo.media to hold at least one entry, because its first startTime is
        // read without a check.
        if (mediaInfo == null || mediaInfo.chats == null || callback == null) return;
        long absoluteTime = mediaInfo.media.get(0).startTime + currentPosition;
        List<MediaInfo.ChatsBean> chatsBeans = mediaInfo.chats;
        List<MediaInfo.ChatsBean> needShow = new ArrayList<>();
        int size = chatsBeans.size();
        for (int i = 0; i < size; i++) {
            MediaInfo.ChatsBean chatsBean = chatsBeans.get(i);
            // Sends every chat due so far, not only new ones, so the callback gets the full list
            // on each tick. Example: startTime 1000 and position 5000 give 6000, so chats at 2000
            // and 7000 yield only the first.
            if (chatsBean.timestamp <= absoluteTime) {
                needShow.add(chatsBean);
            }
        }
        callback.onChatsCallback(needShow);
    }

    private void playStudentSpeak(int currentPosition) {
        if (mediaInfo == null || mediaInfo.micInfo == null || callback == null) return;
        long startTime = mediaInfo.media.get(0).startTime;
        long position = currentPosition + startTime;
        List<MediaInfo.MicInfoBean> micInfoBeans = mediaInfo.micInfo;
        List<MediaInfo.MicInfoBean> needShow = new ArrayList<>();
        int size = micInfoBeans.size();
        for (int i = 0; i < size; i++) {
            MediaInfo.MicInfoBean micInfoBean = micInfoBeans.get(i);
            // Unlike chats, events stamped before startTime are left out. With startTime 1000 and
            // position 5000, events at 500, 3000 and 8000 yield only 3000.
            if (micInfoBean.timestamp <= position && micInfoBean.timestamp >= startTime) {
                needShow.add(micInfoBean);
            }
        }
        callback.onMicInfoCallback(needShow);
    }

    private void playCourse(int currentPosition) {
        coursePlayer.playCourse(currentPosition);
    }

    public void onComplete() {
        if (mediaController != null) {
            mediaController.onPause();
        }
    }

    public void onPause() {
        coursePlayer.pause();
    }

    public void onProgress(int currentPosition) {
        if (callback != null) {
            callback.onPlayProgress(currentPosition);
        }
        // Runs on every tick, before the event updates, so drift is checked as often as progress
        // arrives.
        startSync();
        playChats(currentPosition);
        playCourse(currentPosition);
        playStudentSpeak(currentPosition);
    }

    public void onStart() {
        if (mediaController != null) {
            mediaController.onStart();
        }
    }

    public void release() {
        if (mediaController != null) {
            mediaController.pause();
        }
        coursePlayer.release();
    }

    public void retryCourse() {
        if (coursePlayer != null) {
            coursePlayer.retry();
        }
    }

    public void seekTo(int time) {
        // Any pending sync is cancelled before the course player jumps; the media players are not
        // moved here.
        syncManager.cancelSync();
        coursePlayer.seekTo(time);
    }
}
