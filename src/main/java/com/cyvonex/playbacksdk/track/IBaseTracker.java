/*
 * Takes one TrackInfo event at a time to record.
 */
package com.cyvonex.playbacksdk.track;

public interface IBaseTracker {
    void track(TrackInfo info);
}
