/*
 * Player control for a whole replay: it extends Android's MediaPlayerControl with loading a room
 * by URL, two kinds of retry, release, the courseware intervals and a start time.
 */
package com.cyvonex.playbacksdk.interfaces;

import android.widget.MediaController;

import com.cyvonex.playbacksdk.model.PPTInfo;

import java.util.List;

public interface IPlaybackPlayer extends MediaController.MediaPlayerControl {
    void loadRoom(String url);

    void retry();

    void retryCourse();

    void release();

    List<PPTInfo> getPPTInfo();

    long getStartTime();
}
