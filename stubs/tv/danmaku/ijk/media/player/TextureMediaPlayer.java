// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.TextureMediaPlayer (not served): wraps a
// player so its surface texture outlives the view; here every call goes to the wrapped player.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

/**
 * Plain forwarding with no SurfaceTexture members, whereas the library's version also keeps a
 * surface texture across views. The interface defaults, such as setDataSource(FileDescriptor),
 * getMediaInfo and setKeepInBackground, are not forwarded, so the wrapper uses them and ignores
 * what the backend does.
 */
public class TextureMediaPlayer implements IMediaPlayer {

    private final IMediaPlayer backend;

    public TextureMediaPlayer(IMediaPlayer backend) {
        this.backend = backend;
    }

    @Override public void setDisplay(SurfaceHolder sh) { backend.setDisplay(sh); }
    @Override public void setSurface(Surface surface) { backend.setSurface(surface); }
    @Override public void setDataSource(Context context, Uri uri) throws IOException { backend.setDataSource(context, uri); }
    @Override public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException { backend.setDataSource(context, uri, headers); }
    @Override public void setDataSource(String path) throws IOException { backend.setDataSource(path); }
    @Override public String getDataSource() { return backend.getDataSource(); }
    @Override public void prepareAsync() { backend.prepareAsync(); }
    @Override public void start() { backend.start(); }
    @Override public void stop() { backend.stop(); }
    @Override public void pause() { backend.pause(); }
    @Override public void setScreenOnWhilePlaying(boolean screenOn) { backend.setScreenOnWhilePlaying(screenOn); }
    @Override public int getVideoWidth() { return backend.getVideoWidth(); }
    @Override public int getVideoHeight() { return backend.getVideoHeight(); }
    @Override public boolean isPlaying() { return backend.isPlaying(); }
    @Override public void seekTo(long msec) { backend.seekTo(msec); }
    @Override public long getCurrentPosition() { return backend.getCurrentPosition(); }
    @Override public long getDuration() { return backend.getDuration(); }
    @Override public void release() { backend.release(); }
    @Override public void reset() { backend.reset(); }
    @Override public void setVolume(float leftVolume, float rightVolume) { backend.setVolume(leftVolume, rightVolume); }
    @Override public void setAudioStreamType(int streamtype) { backend.setAudioStreamType(streamtype); }
    @Override public void setLooping(boolean looping) { backend.setLooping(looping); }
    @Override public boolean isLooping() { return backend.isLooping(); }
    @Override public void setOnPreparedListener(OnPreparedListener listener) { backend.setOnPreparedListener(listener); }
    @Override public void setOnCompletionListener(OnCompletionListener listener) { backend.setOnCompletionListener(listener); }
    @Override public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) { backend.setOnBufferingUpdateListener(listener); }
    @Override public void setOnSeekCompleteListener(OnSeekCompleteListener listener) { backend.setOnSeekCompleteListener(listener); }
    @Override public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) { backend.setOnVideoSizeChangedListener(listener); }
    @Override public void setOnErrorListener(OnErrorListener listener) { backend.setOnErrorListener(listener); }
    @Override public void setOnInfoListener(OnInfoListener listener) { backend.setOnInfoListener(listener); }
}
