/*
 * Bridges one GSY player view to one kernel. prepare releases any old kernel, creates a new one
 * through PlayerKernelSwitch, registers this object as every kernel listener and starts async
 * preparation. Kernel callbacks may arrive on any thread; onMain delivers them to listener, the
 * current view, on the main thread. The surface, mute flag and play tag live here and outlive
 * kernels, so prepare hands the stored surface and mute setting to each new kernel. While no
 * kernel exists, playback calls do nothing or return 0 or false.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.cyvonex.vipenglish.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.cyvonex.vipenglish.gsyvideoplayer.player.IPlayerManager;
import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * GSY video manager: owns one player kernel (chosen by PlayerKernelSwitch), prepares it for the
 * player view that asks, and hands the kernel's events to that view on the main thread.
 */
public class MediaPlayerManager implements GSYVideoViewBridge, IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnVideoSizeChangedListener {

    /**
     * Main-looper handler that onMain uses for callbacks arriving from other threads.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected Context context;
    protected IPlayerManager playerManager;
    protected GSYMediaPlayerListener listener;
    protected GSYMediaPlayerListener lastListener;
    protected String playTag = "";
    protected int playPosition = -22;
    /**
     * Last buffering percent reported by the kernel; reset to 0 on each prepare and kernel
     * release.
     */
    protected int bufferPoint;
    protected int currentVideoWidth;
    protected int currentVideoHeight;
    protected boolean needMute;
    protected Surface surface;

    public MediaPlayerManager initContext(Context context) {
        this.context = context;
        return this;
    }

    @Override
    public GSYMediaPlayerListener listener() {
        return listener;
    }

    @Override
    public GSYMediaPlayerListener lastListener() {
        return lastListener;
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setLastListener(GSYMediaPlayerListener lastListener) {
        this.lastListener = lastListener;
    }

    @Override
    public String getPlayTag() {
        return playTag;
    }

    @Override
    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    @Override
    public int getPlayPosition() {
        return playPosition;
    }

    @Override
    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        // The flag is kept even without a kernel, and prepare applies it to the next one.
        if (playerManager != null) {
            playerManager.setNeedMute(needMute);
        }
    }

    @Override
    public void prepare(Context context, String url, Map<String, String> mapHeadData, boolean loop, float speed) {
        if (context != null) {
            // Only the application context is kept, because a manager held in MediaCache's static
            // map can outlive any activity.
            this.context = context.getApplicationContext();
        }
        // Releasing first means one manager never owns two kernels. The size and buffer fields are
        // then reset so the new video does not report the old one's values.
        releaseKernel();
        currentVideoWidth = 0;
        currentVideoHeight = 0;
        bufferPoint = 0;
        playerManager = PlayerKernelSwitch.create();
        playerManager.initVideoPlayer(this.context, url, mapHeadData, loop, speed);
        playerManager.setNeedMute(needMute);
        // If the kernel has no IMediaPlayer, no listeners are set and prepareAsync is not called,
        // so the view never gets onPrepared.
        IMediaPlayer mediaPlayer = playerManager.getMediaPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            // A surface set before prepare is attached here, so a view that already has its
            // surface shows the new video without setting it again.
            if (surface != null) {
                playerManager.showDisplay(surface);
            }
            // prepareAsync returns at once; onPrepared arrives later through the listener
            // registered above.
            mediaPlayer.prepareAsync();
        }
    }

    @Override
    public IPlayerManager getPlayer() {
        return playerManager;
    }

    @Override
    public void releaseMediaPlayer() {
        // Goes through the overridable release, so a subclass that overrides it can keep the
        // kernel. releaseKernel is final for callers that must free it regardless.
        release();
    }

    /**
     * Releases the kernel; the listening views stay set.
     */
    public void release() {
        releaseKernel();
    }

    /**
     * Releases the kernel whatever a subclass keeps (a new prepare, the cache's own release).
     */
    public final void releaseKernel() {
        if (playerManager != null) {
            playerManager.release();
            playerManager = null;
        }
        // bufferPoint resets even when there was no kernel.
        bufferPoint = 0;
    }

    @Override
    public void setDisplay(Surface surface) {
        // The surface is stored even without a kernel so that the next prepare can attach it.
        this.surface = surface;
        if (playerManager != null) {
            playerManager.showDisplay(surface);
        }
    }

    @Override
    public void releaseSurface(Surface surface) {
        // The passed surface is released first; the stored one is then forgotten and the kernel is
        // detached from any display.
        if (surface != null) {
            surface.release();
        }
        releaseSurface();
    }

    public void releaseSurface() {
        surface = null;
        if (playerManager != null) {
            playerManager.showDisplay(null);
        }
    }

    @Override
    public void setSpeed(float speed, boolean soundTouch) {
        if (playerManager != null) playerManager.setSpeed(speed, soundTouch);
    }

    @Override
    public int getBufferedPercentage() {
        // Returns the stored percent rather than asking the kernel, so it reads 0 after prepare
        // until the first buffering update.
        return bufferPoint;
    }

    @Override
    public long getCurrentPosition() {
        // 0 while no kernel exists, for example between a release and the next prepare.
        return playerManager == null ? 0 : playerManager.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return playerManager == null ? 0 : playerManager.getDuration();
    }

    @Override
    public int getCurrentVideoWidth() {
        return currentVideoWidth;
    }

    @Override
    public int getCurrentVideoHeight() {
        return currentVideoHeight;
    }

    @Override
    public void start() {
        if (playerManager != null) playerManager.start();
    }

    @Override
    public void stop() {
        if (playerManager != null) playerManager.stop();
    }

    @Override
    public void pause() {
        if (playerManager != null) playerManager.pause();
    }

    @Override
    public void seekTo(long time) {
        if (playerManager != null) playerManager.seekTo(time);
    }

    @Override
    public boolean isPlaying() {
        return playerManager != null && playerManager.isPlaying();
    }

    private void onMain(Runnable runnable) {
        // Runs inline when already on the main thread, keeping callback order without a post. From
        // other threads the work is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        onMain(() -> {
            // listener is read when the block runs, so a view that was swapped out or cleared in
            // the meantime gets no stale callback.
            if (listener != null) listener.onPrepared();
        });
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        onMain(() -> {
            if (listener != null) listener.onAutoCompletion();
        });
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        onMain(() -> {
            // The percent is written inside the posted block, so this update happens on the main
            // thread together with the view callback.
            bufferPoint = percent;
            if (listener != null) listener.onBufferingUpdate(percent);
        });
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        onMain(() -> {
            if (listener != null) listener.onSeekComplete();
        });
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        onMain(() -> {
            if (listener != null) listener.onError(what, extra);
        });
        // Returning true marks the error as handled by this listener.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        onMain(() -> {
            if (listener != null) listener.onInfo(what, extra);
        });
        // Returning false passes the info on without claiming it was handled.
        return false;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        // The size fields are set on the kernel's thread before the post, so getCurrentVideoWidth
        // and getCurrentVideoHeight already return the new size before onVideoSizeChanged reaches
        // the view.
        currentVideoWidth = width;
        currentVideoHeight = height;
        onMain(() -> {
            if (listener != null) listener.onVideoSizeChanged();
        });
    }
}
