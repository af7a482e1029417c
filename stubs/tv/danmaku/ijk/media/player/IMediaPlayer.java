// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IMediaPlayer (native player, not served):
// the player interface and listener types its callers use.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Map;

public interface IMediaPlayer {
    int MEDIA_INFO_UNKNOWN = 1;
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;
    int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;
    int MEDIA_INFO_AUDIO_RENDERING_START = 10002;
    int MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE = 10100;
    int MEDIA_ERROR_UNKNOWN = 1;
    int MEDIA_ERROR_SERVER_DIED = 100;
    int MEDIA_ERROR_IO = -1004;
    int MEDIA_ERROR_MALFORMED = -1007;
    int MEDIA_ERROR_UNSUPPORTED = -1010;
    int MEDIA_ERROR_TIMED_OUT = -110;

    void setDisplay(SurfaceHolder sh);

    void setSurface(Surface surface);

    void setDataSource(Context context, Uri uri) throws java.io.IOException;

    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws java.io.IOException;

    void setDataSource(String path) throws java.io.IOException;

    /**
     * This default throws IOException for every descriptor; in ijkplayer the method is abstract,
     * and IjkMediaPlayer plays from file descriptors.
     */
    default void setDataSource(java.io.FileDescriptor fd) throws java.io.IOException {
        throw new java.io.IOException("no file source");
    }

    default int getAudioSessionId() {
        return 0;
    }

    /**
     * Always an empty MediaInfo, while ijkplayer's IjkMediaPlayer fills in the player and decoder
     * names.
     */
    default MediaInfo getMediaInfo() {
        return new MediaInfo();
    }

    default tv.danmaku.ijk.media.player.misc.ITrackInfo[] getTrackInfo() {
        return new tv.danmaku.ijk.media.player.misc.ITrackInfo[0];
    }

    /**
     * Sample aspect ratio is fixed at 1:1 for every player that keeps these defaults.
     */
    default int getVideoSarNum() {
        return 1;
    }

    default int getVideoSarDen() {
        return 1;
    }

    default boolean isPlayable() {
        return true;
    }

    default void setKeepInBackground(boolean keepInBackground) {
    }

    default void setLogEnabled(boolean enable) {
    }

    default void setWakeMode(Context context, int mode) {
    }

    String getDataSource();

    void prepareAsync();

    void start();

    void stop();

    void pause();

    void setScreenOnWhilePlaying(boolean screenOn);

    int getVideoWidth();

    int getVideoHeight();

    boolean isPlaying();

    void seekTo(long msec);

    long getCurrentPosition();

    long getDuration();

    void release();

    void reset();

    void setVolume(float leftVolume, float rightVolume);

    void setAudioStreamType(int streamtype);

    void setLooping(boolean looping);

    boolean isLooping();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
