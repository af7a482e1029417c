/*
 * Turns the controller's pending SyncInfo into calls on ISyncControl. A seek is forwarded at once.
 * A pause sets syncing, keeps the affected models and hands this object to syncPause as the
 * completion callback. While syncing is true, checkSync returns early, so only one pause sync runs
 * at a time; onSyncComplete or cancelSync clears the flag.
 */
package com.cyvonex.playbacksdk.player.sync;

import com.cyvonex.playbacksdk.interfaces.IVKPlaybackController;
import com.cyvonex.playbacksdk.utils.L;

import java.util.List;

public class PlaybackSyncManager implements ISyncControl.ISyncComplete {

    public static final int SYNC_LEVEL_1 = 100;
    public static final int SYNC_LEVEL_2 = 2000;
    private boolean syncing = false;
    private ISyncControl syncControl;
    private IVKPlaybackController playbackController;
    private List<SyncInfo.SyncModel> syncModels;
    public ISyncControl.ISyncComplete syncCompleteListener;

    public PlaybackSyncManager(ISyncControl syncControl, IVKPlaybackController playbackController) {
        this.syncControl = syncControl;
        this.playbackController = playbackController;
    }

    public void cancelSync() {
        L.d("onSyncComplete-----");
        syncing = false;
        // Restarts every player from the last pause sync; syncModels is kept, so a second cancel
        // restarts them again.
        if (syncModels != null) {
            for (SyncInfo.SyncModel model : syncModels) {
                model.playerControl.start();
            }
        }
    }

    public void checkSync() {
        if (syncing) return;
        SyncInfo syncInfo = playbackController.getSyncInfo();
        if (syncInfo == null) {
            // With no pending info the stored models are dropped, so a later cancelSync restarts
            // nothing.
            syncModels = null;
            return;
        }
        switch (syncInfo.type) {
            case SyncInfo.SYNC_SEEK:
                // A seek sync passes no models and never sets syncing, so the next checkSync can
                // run immediately.
                syncControl.syncSeek(null, syncInfo.time);
                break;
            case SyncInfo.SYNC_PAUSE:
                L.e("checkSync","checkSync:");
                syncing = true;
                syncModels = syncInfo.syncModels;
                syncControl.syncPause(syncInfo.syncModels, this);
                break;
        }

    }

    public boolean isSyncing() {
        return syncing;
    }


    @Override
    public void onSyncComplete() {
        // Unlike cancelSync, completion clears the flag without restarting the stored players.
        syncing = false;
        if (syncCompleteListener != null) {
            syncCompleteListener.onSyncComplete();
        }
    }


    public void setOnSyncCompleteListener(ISyncControl.ISyncComplete syncCompleteListener) {
        this.syncCompleteListener = syncCompleteListener;
    }
}
