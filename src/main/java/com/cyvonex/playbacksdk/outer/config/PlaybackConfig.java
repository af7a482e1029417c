/*
 * A plain holder with public fields and no checks: the class and app modes, the controller for the
 * screen's media controls, one view per role stream, the courseware view, and the callback and
 * tracker that receive playback events.
 */
package com.cyvonex.playbacksdk.outer.config;

import com.cyvonex.playbacksdk.controller.AbstractController;
import com.cyvonex.playbacksdk.outer.interfaces.IPlaybackCallback;
import com.cyvonex.playbacksdk.player.AppMode;
import com.cyvonex.playbacksdk.player.ClassMode;
import com.cyvonex.playbacksdk.track.IPlaybackTracker;
import com.cyvonex.playbacksdk.weidget.VKCourseView;
import com.cyvonex.playbacksdk.weidget.VKVideoView;

import java.util.List;

/**
 * What a replay screen hands PlaybackSdk.getPlaybackPlayer: its views, controller and callbacks.
 */
public class PlaybackConfig {
    public ClassMode classMode;
    public AppMode appMode;
    public AbstractController mediaController;
    /**
     * Each VKVideoView has a role field that ties it to a stream.
     */
    public List<VKVideoView> videoViews;
    public IPlaybackCallback playbackCallback;
    public VKCourseView courseView;
    public IPlaybackTracker tracker;
}
