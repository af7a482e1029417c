/*
 * Adapts ExoPlayer to the IMediaPlayer kernel interface the video manager drives. Exo2Player is
 * the manager-facing side: initVideoPlayer creates an ExoMediaPlayer and records the source,
 * headers, looping and speed. Every other call forwards to that player, or returns zero or does
 * nothing when none exists. ExoMediaPlayer stores settings until prepareAsync builds the ExoPlayer
 * and applies them. It then turns ExoPlayer callbacks into the prepared, buffering, completion,
 * error, size and seek-complete notifications of AbstractMediaPlayer. After release the wrapper
 * holds no player, so a new initVideoPlayer call is needed before playing again.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.cyvonex.vipenglish.gsyvideoplayer.player.IPlayerManager;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The ExoPlayer kernel (PlayerKernelSwitch.setPlayerClass(Exo2Player.class)): an ExoPlayer behind
 * the IMediaPlayer events the media manager listens to.
 */
public class Exo2Player implements IPlayerManager {
    /**
     * Null before initVideoPlayer and after release, which is why every method below checks it.
     */
    private ExoMediaPlayer mediaPlayer;

    @Override
    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public void initVideoPlayer(Context context, String url, Map<String, String> headers, boolean looping, float speed) {
        mediaPlayer = new ExoMediaPlayer(context);
        // A null url becomes an empty Uri, because Uri.parse throws on null.
        mediaPlayer.setDataSource(context, Uri.parse(url == null ? "" : url), headers);
        mediaPlayer.setLooping(looping);
        // Speed is only set when it is positive and not normal. Otherwise the player keeps its
        // default of 1, so 0 or a negative value is ignored.
        if (speed != 1 && speed > 0) {
            mediaPlayer.setSpeed(speed);
        }
    }

    @Override
    public void showDisplay(Surface surface) {
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    @Override
    public void setNeedMute(boolean needMute) {
        if (mediaPlayer != null) {
            // Muting gives full silence on both channels. Unmuting restores full volume, not any
            // earlier level.
            float volume = needMute ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public void setSpeed(float speed, boolean soundTouch) {
        // Non-positive speeds are ignored, so the current speed stays.
        if (mediaPlayer != null && speed > 0) mediaPlayer.setSpeed(speed);
    }

    @Override
    public void start() {
        if (mediaPlayer != null) mediaPlayer.start();
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) mediaPlayer.stop();
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) mediaPlayer.pause();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        if (mediaPlayer != null) mediaPlayer.seekTo(time);
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Cleared so the methods above fall back to their defaults and a later release does
            // nothing.
            mediaPlayer = null;
        }
    }

    /**
     * ExoPlayer as an IMediaPlayer: ready the first time is "prepared", buffering after that is
     * buffering start/end, the end is completion, a seek that lands is seek complete.
     */
    public static class ExoMediaPlayer extends AbstractMediaPlayer implements Player.Listener {
        /**
         * The application context, so the ExoPlayer built from it never holds on to an activity.
         */
        private final Context context;
        private ExoPlayer player;
        private Uri uri;
        /**
         * Empty by default, so the HTTP factory always receives a map even when no headers were
         * given.
         */
        private Map<String, String> headers = new HashMap<>();
        private boolean looping;
        /**
         * Speed, volume, looping and surface are kept here until prepareAsync applies them. After
         * that, their setters also forward to the live player at once.
         */
        private float speed = 1f;
        private float volume = 1f;
        private Surface surface;
        /**
         * Tells the first READY, which is reported as prepared, apart from later ones, which end a
         * buffering stall.
         */
        private boolean prepared;
        private boolean buffering;
        private int videoWidth;
        private int videoHeight;

        public ExoMediaPlayer(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public void setDisplay(SurfaceHolder sh) {
            setSurface(sh == null ? null : sh.getSurface());
        }

        @Override
        public void setSurface(Surface surface) {
            this.surface = surface;
            // Works either before or after preparation: a stored surface is attached when the
            // player is built.
            if (player != null) player.setVideoSurface(surface);
        }

        @Override
        public void setDataSource(Context context, Uri uri) {
            this.uri = uri;
        }

        @Override
        public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
            this.uri = uri;
            // Null headers leave the earlier map in place. Otherwise the caller's map is copied.
            if (headers != null) this.headers = new HashMap<>(headers);
        }

        @Override
        public void setDataSource(String path) {
            uri = Uri.parse(path == null ? "" : path);
        }

        @Override
        public String getDataSource() {
            return uri == null ? null : uri.toString();
        }

        @Override
        public void prepareAsync() {
            // A second call while a player exists does nothing. reset and release clear the
            // player, so the next call builds a new one.
            if (player != null) {
                return;
            }
            // The headers go on every HTTP request as default properties, and redirects between
            // http and https are followed.
            DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory()
                    .setAllowCrossProtocolRedirects(true)
                    .setDefaultRequestProperties(headers);
            // ExoPlayer must be used from the thread of its looper. A caller thread without a
            // looper falls back to the main thread, and callbacks then arrive there.
            Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
            player = new ExoPlayer.Builder(context)
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(new DefaultDataSource.Factory(context, http)))
                    .setLooper(looper)
                    .build();
            player.addListener(this);
            player.setRepeatMode(looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
            player.setPlaybackParameters(new PlaybackParameters(speed));
            player.setVolume(volume);
            if (surface != null) player.setVideoSurface(surface);
            // prepare only loads the media. Playback waits for start().
            player.setPlayWhenReady(false);
            player.setMediaItem(MediaItem.fromUri(uri == null ? Uri.EMPTY : uri));
            player.prepare();
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            // Example: BUFFERING then READY reports prepared once. A later BUFFERING reports
            // buffering start, and the next READY reports buffering end. BUFFERING before the
            // first READY reports nothing.
            if (state == Player.STATE_READY) {
                if (!prepared) {
                    prepared = true;
                    notifyOnPrepared();
                } else if (buffering) {
                    buffering = false;
                    notifyOnInfo(MEDIA_INFO_BUFFERING_END, 0);
                }
                // Every READY also reports how much is buffered, as a percentage.
                if (player != null) notifyOnBufferingUpdate(player.getBufferedPercentage());
            } else if (state == Player.STATE_BUFFERING) {
                if (prepared && !buffering) {
                    buffering = true;
                    notifyOnInfo(MEDIA_INFO_BUFFERING_START, 0);
                }
            } else if (state == Player.STATE_ENDED) {
                notifyOnCompletion();
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            // Every ExoPlayer error is reported as MEDIA_ERROR_UNKNOWN, with ExoPlayer's own error
            // code passed as the extra.
            notifyOnError(MEDIA_ERROR_UNKNOWN, error.errorCode);
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            videoWidth = videoSize.width;
            videoHeight = videoSize.height;
            // The last two arguments give a square pixel aspect ratio of 1:1.
            notifyOnVideoSizeChanged(videoWidth, videoHeight, 1, 1);
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            // Only jumps caused by a seek count. A loop restart or another automatic jump does not
            // report seek complete.
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                notifyOnSeekComplete();
            }
        }

        public void setSpeed(float speed) {
            this.speed = speed;
            if (player != null) player.setPlaybackParameters(new PlaybackParameters(speed));
        }

        @Override
        public void start() {
            // start and pause only toggle playWhenReady, so they also work while preparation is
            // still running. Before prepareAsync they do nothing.
            if (player != null) player.setPlayWhenReady(true);
        }

        @Override
        public void stop() {
            if (player != null) player.stop();
        }

        @Override
        public void pause() {
            if (player != null) player.setPlayWhenReady(false);
        }

        @Override
        public void setScreenOnWhilePlaying(boolean screenOn) {
        }

        @Override
        public int getVideoWidth() {
            return videoWidth;
        }

        @Override
        public int getVideoHeight() {
            return videoHeight;
        }

        @Override
        public boolean isPlaying() {
            if (player == null) return false;
            int state = player.getPlaybackState();
            // Playing means playback is wanted while the player is ready or buffering. A paused,
            // ended or idle player reports false.
            return (state == Player.STATE_READY || state == Player.STATE_BUFFERING) && player.getPlayWhenReady();
        }

        @Override
        public void seekTo(long msec) {
            if (player != null) player.seekTo(msec);
        }

        @Override
        public long getCurrentPosition() {
            return player == null ? 0 : player.getCurrentPosition();
        }

        @Override
        public long getDuration() {
            if (player == null) return 0;
            long duration = player.getDuration();
            // ExoPlayer returns a negative value while the duration is unknown, so this reports 0
            // then.
            return duration < 0 ? 0 : duration;
        }

        @Override
        public void release() {
            if (player != null) {
                player.removeListener(this);
                player.release();
                player = null;
            }
            // Unlike reset, release also drops the registered listeners and keeps the last video
            // size.
            resetListeners();
            prepared = false;
            buffering = false;
        }

        @Override
        public void reset() {
            if (player != null) {
                player.removeListener(this);
                player.release();
                player = null;
            }
            prepared = false;
            buffering = false;
            videoWidth = 0;
            videoHeight = 0;
        }

        @Override
        public void setVolume(float leftVolume, float rightVolume) {
            // ExoPlayer has a single volume, so the two channels are averaged: 1 and 0 give 0.5.
            volume = (leftVolume + rightVolume) / 2;
            if (player != null) player.setVolume(volume);
        }

        @Override
        public void setAudioStreamType(int streamtype) {
        }

        @Override
        public void setLooping(boolean looping) {
            this.looping = looping;
            if (player != null) player.setRepeatMode(looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        }

        @Override
        public boolean isLooping() {
            return looping;
        }
    }
}
