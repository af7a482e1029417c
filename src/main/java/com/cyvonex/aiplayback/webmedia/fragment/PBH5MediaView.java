/*
 * The player is created on the first play and added at full size, so pause, resume, seek and stop
 * do nothing before then. setType binds this view into the shared PBClassCallback, which is how
 * PlaybackPresenter finds it. onDestroy releases the video and unbinds the view.
 */
package com.cyvonex.aiplayback.webmedia.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvonex.aiplayback.hybird.view.PBWebView;
import com.cyvonex.aiplayback.webmedia.callback.PBClassCallback;
import com.cyvonex.vipenglish.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The AI replay's native video under the page (type 1: the class video). The page drives it
 * through the presenter (play at a position, pause, resume, seek, stop); each state change of
 * its player goes to the class callback.
 */
public class PBH5MediaView extends FrameLayout {
    private int type;
    private PBClassCallback callback;
    private PBWebView webView;
    private ReplayPlayer player;

    /** The replay's player: tells each state change and can start at a position. */
    private class ReplayPlayer extends StandardGSYVideoPlayer {
        ReplayPlayer(Context context) {
            super(context);
        }

        void startAt(long position) {
            mCurrentPosition = position;
        }

        @Override
        public void setStateAndUi(int state) {
            // super runs first, so the player has switched to the new state before the presenter
            // hears of it.
            super.setStateAndUi(state);
            if (callback != null) {
                callback.onStatus(state, getCurrentPositionWhenPlaying(), getDuration());
            }
        }
    }

    public PBH5MediaView(Context context) {
        super(context);
    }

    public PBH5MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type, PBClassCallback callback, PBWebView webView) {
        this.type = type;
        this.callback = callback;
        this.webView = webView;
        if (callback != null) {
            // Binding here is what lets PlaybackPresenter reach this view; until setType runs,
            // page requests are ignored.
            callback.bindMediaView(this);
        }
    }

    public int getType() {
        return type;
    }

    /**
     * Returns null until the first play.
     */
    public StandardGSYVideoPlayer getPlayer() {
        return player;
    }

    private ReplayPlayer player() {
        if (player == null) {
            player = new ReplayPlayer(getContext());
            addView(player, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return player;
    }

    /** Plays url from the given second. */
    public void play(String url, double seconds) {
        ReplayPlayer replayPlayer = player();
        replayPlayer.setUp(url, false, "");
        // Seconds become milliseconds, so 12.5 gives 12500; a start of zero or below plays from
        // the beginning.
        replayPlayer.startAt(seconds > 0 ? (long) (seconds * 1000) : 0);
        replayPlayer.startPlayLogic();
    }

    public void pause() {
        if (player != null) player.onVideoPause();
    }

    public void resume() {
        if (player != null) player.onVideoResume(false);
    }

    public void seek(double seconds) {
        // Uses the same conversion, so 3.2 seconds seeks to 3200 ms.
        if (player != null) player.seekTo((long) (seconds * 1000));
    }

    public void stop() {
        // The player stays attached, so a later play reuses it.
        if (player != null) player.releaseVideos();
    }

    public void onDestroy() {
        stop();
        // Unbinding makes the presenter drop any request that arrives after this view is gone.
        if (callback != null) callback.bindMediaView(null);
    }
}
