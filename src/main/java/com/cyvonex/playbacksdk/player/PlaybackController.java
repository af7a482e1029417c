/*
 * Runs several media players, one per video view, as a single player. Most calls are passed on to
 * every player in the list. Queries combine the answers of all players, mostly by taking the
 * smallest positive value, so the set is judged by its slowest stream. setUrls must run before
 * prepare, and getSyncInfo turns the spread between player positions into a seek or pause plan.
 */
package com.cyvonex.playbacksdk.player;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.cyvonex.playbacksdk.cache.PlaybackCacheManager;
import com.cyvonex.playbacksdk.interfaces.IVKPlaybackController;
import com.cyvonex.playbacksdk.model.PPTInfo;
import com.cyvonex.playbacksdk.player.controller.PlaybackVideoUrlManager;
import com.cyvonex.playbacksdk.player.media.BaseMediaPlayer;
import com.cyvonex.playbacksdk.player.media.VKMediaPlayer;
import com.cyvonex.playbacksdk.player.sync.PlaybackSyncManager;
import com.cyvonex.playbacksdk.player.sync.SyncInfo;
import com.cyvonex.playbacksdk.utils.L;
import com.cyvonex.playbacksdk.weidget.VKVideoView;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlaybackController implements IVKPlaybackController {
    /**
     * setUrls replaces this list and release clears it; after release, every method that loops
     * over players does nothing.
     */
    private List<BaseMediaPlayer> players = new ArrayList<>();
    private List<PlaybackVideoUrlManager.UrlManager> videoUrls;

    public PlaybackController(List<VKVideoView> videoViews) {
        for (VKVideoView videoView : videoViews) {
            players.add(VKMediaPlayer.createPlayer(videoView, videoView.role));
        }
    }

    @Override
    public void retry() {
        for (BaseMediaPlayer player : players) {
            player.retry();
        }
    }

    @Override
    public void retryCourse() {

    }

    @Override
    public boolean bufferEnd(IMediaPlayer iMediaPlayer) {
        // Every player is asked, with no early exit, so each one sees the event. The result is
        // true only if all of them report buffering done, and it is also true for an empty list.
        boolean isEnd = true;
        for (BaseMediaPlayer player : players) {
            if (!player.bufferEnd(iMediaPlayer))
                isEnd = false;
        }
        return isEnd;
    }

    @Override
    public void bufferStart(IMediaPlayer iMediaPlayer) {
        for (BaseMediaPlayer player : players) {
            player.bufferStart(iMediaPlayer);
        }
    }

    @Override
    public void checkPlayer() {
        for (BaseMediaPlayer player : players) {
            player.checkPlayer();
        }
    }

    @Override
    public int getBufferPercentage() {
        // Keeps the smallest positive value, but a leading zero is replaced by the next value.
        // Example: 40, 0, 25 gives 40, then stays 40 because 0 is skipped, then becomes 25.
        int percent = 0;
        for (BaseMediaPlayer player : players) {
            int playerPercent = player.getBufferPercentage();
            if (percent == 0 || (playerPercent > 0 && playerPercent < percent)) {
                percent = playerPercent;
            }
        }
        return percent;
    }

    @Override
    public int getDuration() {
        // Only the first player supplies the duration; an empty list gives 0.
        if (players.size() == 0) return 0;
        return players.get(0).getDuration();
    }

    @Override
    public String getMediaName(IMediaPlayer iMediaPlayer) {
        for (BaseMediaPlayer player : players) {
            // Compares by identity with each wrapper's own media player, so a listener callback
            // can be mapped back to a role name.
            if (player.getMediaPlayer() == iMediaPlayer) {
                return player.role.name;
            }
        }
        return "Unknown";
    }

    @Override
    public int getCurrentPosition() {
        // Uses the same rule as getBufferPercentage, so the reported time follows the stream that
        // is furthest behind.
        int position = 0;
        for (BaseMediaPlayer player : players) {
            int playerPosition = player.getCurrentPosition();
            if (position == 0 || (playerPosition > 0 && playerPosition < position)) {
                position = playerPosition;
            }
        }
        return position;
    }

    @Override
    public int[] getMinAndMaxPosition() {
        int min = 0;
        int max = 0;
        for (BaseMediaPlayer player : players) {
            int position = player.getCurrentPosition();
            // min skips zero positions but max does not. Positions 3000, 0, 5200 give min 3000 and
            // max 5200, and all zeros give {0, 0}.
            if (position > 0 && (min == 0 || position < min)) {
                min = position;
            }
            if (max == 0 || (position > max)) {
                max = position;
            }
        }
        return new int[]{min, max};
    }

    @Override
    public SyncInfo getSyncInfo() {
        int[] minAndMax = getMinAndMaxPosition();
        int min = minAndMax[0];
        int max = minAndMax[1];
        int gap = max - min;
        SyncInfo syncInfo = null;
        // A gap of more than 2000 ms gives SYNC_SEEK, which uses min as the target. A gap of 101 to
        // 2000 ms gives SYNC_PAUSE, with each player ahead of min getting its own lead. A gap of 100
        // ms or less returns null, meaning no sync is needed.
        if (gap > PlaybackSyncManager.SYNC_LEVEL_2) {
            syncInfo = SyncInfo.createSyncInfo(SyncInfo.SYNC_SEEK, min);
        } else if (gap > PlaybackSyncManager.SYNC_LEVEL_1) {
            syncInfo = SyncInfo.createSyncInfo(SyncInfo.SYNC_PAUSE, 0);
            for (BaseMediaPlayer player : players) {
                // Example: with min 3000 and players at 3000 and 3500, the gap is 500 and one
                // SyncModel with lead 500 is added. A player at 0 has a negative lead and is
                // skipped.
                int lead = player.getCurrentPosition() - min;
                if (lead > 0) {
                    syncInfo.addControllers(SyncInfo.SyncModel.createSyncModel(player, lead));
                }
            }
        }
        return syncInfo;
    }

    @Override
    public boolean isPlaying() {
        for (BaseMediaPlayer player : players) {
            if (player.isPlaying()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isPrepared(IMediaPlayer iMediaPlayer) {
        boolean isPrepared = true;
        for (BaseMediaPlayer player : players) {
            // setPrepared is called on every player, not just the one that fired. The log names
            // each player that is not ready, and the result is true only when all of them are
            // ready.
            if (!player.setPrepared(iMediaPlayer)) {
                L.e(player.role + " isPrepared---------false");
                isPrepared = false;
            }
        }
        return isPrepared;
    }

    @Override
    public void playerWait(IMediaPlayer player) {
        // Pauses only the given player; the others keep running.
        player.pause();
    }

    @Override
    public void prepare() {
        for (BaseMediaPlayer player : players) {
            // videoUrls is set only by setUrls, so prepare must run after it.
            for (PlaybackVideoUrlManager.UrlManager manager : videoUrls) {
                // Roles are compared by reference. If several managers share a role, the URL of
                // the last one is the one that stays set.
                if (manager.role == player.role) {
                    player.setUrl(PlaybackCacheManager.getProxyUrl(manager.getVideoUrl()));
                }
            }
        }
    }

    @Override
    public void release() {
        for (BaseMediaPlayer player : players) {
            player.release();
        }
        // After clearing, getDuration returns 0 and the broadcast methods do nothing.
        players.clear();
    }

    @Override
    public void seekTo(int position) {
        for (BaseMediaPlayer player : players) {
            player.seekTo(position);
        }
    }

    @Override
    public void pause() {
        for (BaseMediaPlayer player : players) {
            player.pause();
        }
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        for (BaseMediaPlayer player : players) {
            // Every player gets the same listener; getMediaName can map the IMediaPlayer it
            // receives back to a role.
            player.setOnCompletionListener(listener);
        }
    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        for (BaseMediaPlayer player : players) {
            player.setOnErrorListener(listener);
        }
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        for (BaseMediaPlayer player : players) {
            player.setOnInfoListener(listener);
        }
    }

    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        for (BaseMediaPlayer player : players) {
            player.setOnPreparedListener(onPreparedListener);
        }
    }

    @Override
    public void setUrls(List<PlaybackVideoUrlManager.UrlManager> urls) {
        // The URL list is kept for prepare, and players with no matching role are dropped. A
        // player that matches two managers with the same role is added twice, so later calls reach
        // it twice.
        this.videoUrls = urls;
        List<BaseMediaPlayer> playersWithUrl = new ArrayList<>();
        for (BaseMediaPlayer player : players) {
            for (PlaybackVideoUrlManager.UrlManager manager : urls) {
                if (player != null && player.role == manager.role) {
                    playersWithUrl.add(player);
                }
            }
        }
        players = playersWithUrl;
    }

    @Override
    public void start() {
        for (BaseMediaPlayer player : players) {
            player.start();
        }
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public List<PPTInfo> getPPTInfo() {
        return null;
    }

    @Override
    public long getStartTime() {
        return 0;
    }

    @Override
    public void loadRoom(String roomId) {

    }
}
