/*
 * Describes one sync request: type is SYNC_SEEK or SYNC_PAUSE, time is a position, and each
 * SyncModel pairs a player control with its own time. Instances are built only through
 * createSyncInfo, because the constructor is private.
 */
package com.cyvonex.playbacksdk.player.sync;

import android.widget.MediaController;

import java.util.ArrayList;
import java.util.List;

public class SyncInfo {
    public static final int SYNC_SEEK = 0;
    public static final int SYNC_PAUSE = 1;

    public int type;
    public int time;
    /**
     * Null until the first addControllers call, so readers must handle a request with no models.
     */
    public List<SyncModel> syncModels;

    private SyncInfo(int type, int time) {
        this.type = type;
        this.time = time;
    }

    public static SyncInfo createSyncInfo(int type, int time) {
        return new SyncInfo(type, time);
    }

    public void addControllers(SyncModel controller) {
        // The list is created on first use; adding the same controller twice keeps both entries.
        if (syncModels == null) {
            syncModels = new ArrayList<>();
        }
        this.syncModels.add(controller);
    }

    public static class SyncModel {
        public MediaController.MediaPlayerControl playerControl;
        public int time;

        public SyncModel(MediaController.MediaPlayerControl playerControl, int time) {
            this.playerControl = playerControl;
            this.time = time;
        }

        public static SyncModel createSyncModel(MediaController.MediaPlayerControl playerControl, int time) {
            return new SyncModel(playerControl, time);
        }
    }


}
