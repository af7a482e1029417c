/*
 * Keeps streams in step: seeks one control to a time, or pauses a list of sync models and calls
 * back once done.
 */
package com.cyvonex.playbacksdk.player.sync;

import android.widget.MediaController;

import java.util.List;

public interface ISyncControl {
    void syncSeek(MediaController.MediaPlayerControl controller, int time);

    void syncPause(List<SyncInfo.SyncModel> list, ISyncComplete syncComplete);

    interface ISyncComplete {
        void onSyncComplete();
    }
}
