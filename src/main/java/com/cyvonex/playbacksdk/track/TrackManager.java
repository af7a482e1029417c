/*
 * Holds a single static tracker, and track forwards events to it; regist replaces any earlier
 * tracker, and events are dropped while none is set.
 */
package com.cyvonex.playbacksdk.track;

public class TrackManager {
    private static IPlaybackTracker playbackTracker;

    public static void regist(IPlaybackTracker tracker) {
        playbackTracker = tracker;
    }

    public static void unRegist() {
        playbackTracker = null;
    }


    public static void track(TrackInfo info) {
        // Reading the field once means a concurrent unRegist cannot null it between the check and
        // the call.
        IBaseTracker tracker = playbackTracker;
        if (tracker != null) {
            tracker.track(info);
        }
    }
}
