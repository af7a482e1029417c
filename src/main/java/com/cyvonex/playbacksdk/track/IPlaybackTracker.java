package com.cyvonex.playbacksdk.track;

/**
 * The tracker a replay screen hands the SDK in its PlaybackConfig.
 */
public interface IPlaybackTracker extends IBaseTracker {
}
