/*
 * Interface a player view uses to reach the one media kernel it shares with other views. A view
 * makes itself the listener with setListener, and the listener it replaced is kept through
 * setLastListener so control can be handed back. The view tags its slot with setPlayTag and
 * setPlayPosition, then calls prepare, then binds a Surface with setDisplay. After that it drives
 * playback with start, pause, seekTo and stop, and reads progress back through the getters.
 */
package com.cyvonex.vipenglish.gsyvideoplayer.video.base;

import android.content.Context;
import android.view.Surface;

import com.cyvonex.vipenglish.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.cyvonex.vipenglish.gsyvideoplayer.player.IPlayerManager;

import java.util.Map;

/**
 * The media manager as a player view sees it: one kernel, the view listening now and the one
 * that listened before (full screen hands the kernel over and back).
 */
public interface GSYVideoViewBridge {
    GSYMediaPlayerListener listener();

    GSYMediaPlayerListener lastListener();

    void setListener(GSYMediaPlayerListener listener);

    void setLastListener(GSYMediaPlayerListener lastListener);

    String getPlayTag();

    void setPlayTag(String playTag);

    int getPlayPosition();

    void setPlayPosition(int playPosition);

    /**
     * Loads url with the given request headers, the loop flag and the starting speed in one call,
     * so these need not be set separately before start.
     */
    void prepare(Context context, String url, Map<String, String> mapHeadData, boolean loop, float speed);

    IPlayerManager getPlayer();

    void releaseMediaPlayer();

    void setDisplay(Surface surface);

    /**
     * Receives the surface being let go, so the implementation can tell it apart from the one
     * currently bound by setDisplay.
     */
    void releaseSurface(Surface surface);

    /**
     * soundTouch is passed straight to the implementation, which decides how the speed change
     * treats pitch.
     */
    void setSpeed(float speed, boolean soundTouch);

    int getBufferedPercentage();

    long getCurrentPosition();

    long getDuration();

    int getCurrentVideoWidth();

    int getCurrentVideoHeight();

    void start();

    void stop();

    void pause();

    void seekTo(long time);

    boolean isPlaying();
}
