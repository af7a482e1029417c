/*
 * Plays a class replay video in a player view at the bottom of a container and answers the page's
 * playback commands. The constructor builds the player, keeps the pinned view above it and hands
 * this controller to the callback. Player state changes flow through onState, which maps them to
 * status codes for the callback and starts or stops a self-reposting tick that reports the
 * position while playing. cancel and onDestroy stop the tick and release the player.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYVideoView;
import com.cyvonex.vipenglish.h5media.player.EmptyPlayer;
import com.cyvonex.vipenglish.h5media.protocol.IClassCallback;

/**
 * Replay of a class (TYPE_SY_REPLAY): the class video plays full size beneath the page's pinned
 * view (the courseware page), and the page drives it with setUrl/play/pause/seek/rate/cancel.
 * Status codes and the 250 ms position ticks go to the callback as the HD player sends them:
 * 2 loading, 3 playing, 4 paused, 5 complete, 6 error, -1 other.
 */
public class SyReplayControl extends BaseMediaPlayer2 {
    private static final String TAG = "SyReplayControl";
    private static final long TICK_MS = 250;

    public final Context context;
    public final ViewGroup container;
    public final IClassCallback callback;
    public final EmptyPlayer player;
    public final View pinnedView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public String videoUrl;

    /**
     * Reposts itself every TICK_MS on the main looper and so runs until removed; onState removes
     * it on each state change and reposts it only when playing.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (player.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING) {
                callback.updateTime(player.getGSYVideoManager().getCurrentPosition());
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public SyReplayControl(Context context, ViewGroup container, IClassCallback callback, View pinnedView) {
        this.context = context;
        this.container = container;
        this.callback = callback;
        this.pinnedView = pinnedView;
        player = new EmptyPlayer(context);
        player.setPlayTag(TAG);
        player.setPlayPosition(0);
        player.setShowErrorDialog(false);
        player.setIgnoreWifiDialog(true);
        // Index 0 puts the video below every view already in the container.
        container.addView(player, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The page stays on top of its replay video.
        if (pinnedView != null && pinnedView.getParent() != container) {
            if (pinnedView.getParent() instanceof ViewGroup) {
                ((ViewGroup) pinnedView.getParent()).removeView(pinnedView);
            }
            container.addView(pinnedView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        player.setStatusListener(this::onState);
        // Called last, once the player and views are ready, so the callback receives a working
        // controller.
        callback.canControl(this);
    }

    private void onState(int state) {
        PlayerLog.debug(TAG, "state:" + state);
        // Removing first keeps at most one tick pending, whatever the new state.
        handler.removeCallbacks(tick);
        switch (state) {
            case GSYVideoView.CURRENT_STATE_NORMAL:
                // The idle state sends no status to the callback.
                return;
            case GSYVideoView.CURRENT_STATE_PREPAREING:
            case GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START:
                callback.updateVideoStatus(2);
                break;
            case GSYVideoView.CURRENT_STATE_PLAYING:
                callback.updateVideoStatus(3);
                handler.postDelayed(tick, TICK_MS);
                break;
            case GSYVideoView.CURRENT_STATE_PAUSE:
                callback.updateVideoStatus(4);
                break;
            case GSYVideoView.CURRENT_STATE_AUTO_COMPLETE:
                callback.updateVideoStatus(5);
                break;
            case GSYVideoView.CURRENT_STATE_ERROR:
                callback.updateVideoStatus(6);
                break;
            default:
                callback.updateVideoStatus(-1);
                break;
        }
    }

    @Override
    public void setUrl(String url) {
        videoUrl = url;
        // Playback begins by itself once the video is prepared.
        player.setStartAfterPrepared(true);
        player.startPlay(url);
    }

    @Override
    public void playMedia(String url, long startTime) {
        if (startTime > 0) {
            // Set before setUrl starts the player; a start time of 0 or less leaves the start
            // position unset.
            player.setSeekOnStart(startTime);
        }
        setUrl(url);
    }

    @Override
    public void play() {
        int state = player.getCurrentState();
        // A paused video resumes; an idle, finished or failed one restarts from the stored URL.
        // While preparing, buffering or playing, or before any URL is set, nothing happens.
        if (state == GSYVideoView.CURRENT_STATE_PAUSE) {
            player.onVideoResume();
        } else if (videoUrl != null && (state == GSYVideoView.CURRENT_STATE_NORMAL || state == GSYVideoView.CURRENT_STATE_AUTO_COMPLETE || state == GSYVideoView.CURRENT_STATE_ERROR)) {
            setUrl(videoUrl);
        }
    }

    @Override
    public void pause() {
        player.onVideoPause();
    }

    /** @param time position in milliseconds */
    @Override
    public void seek(float time) {
        // Negative times clamp to 0 and fractions are cut, so 1500.9 seeks to 1500 ms.
        player.seekTo((long) Math.max(0, time));
    }

    @Override
    public void rate(float rate) {
        // A rate of 0 pauses, a positive rate changes speed without pausing, and a negative rate
        // is ignored.
        if (rate == 0f) {
            pause();
        } else if (rate > 0f) {
            player.setSpeedPlaying(rate, false);
        }
    }

    @Override
    public void cancel() {
        handler.removeCallbacks(tick);
        // The tick is removed before release, so no further position polling runs against a
        // released player.
        player.releaseVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancel();
        // Only the player view is removed; the pinned view stays in the container.
        container.removeView(player);
    }
}
