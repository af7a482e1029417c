// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (native ffmpeg player, not
// served, cannot load on the JVM). It decodes nothing: a source plays for DEFAULT_DURATION_MS, its
// position moves with the clock (times the speed), and prepared, buffering, seek, completion and
// errors (no source, or a source that is no URI) reach the listeners on the main looper.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Map;

public class IjkMediaPlayer extends AbstractMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int SDL_FCC_YV12 = 0x32315659;
    public static final int SDL_FCC_RV16 = 0x36315652;
    public static final int SDL_FCC_RV32 = 0x32335652;

    /** How long every source lasts here, as no media is decoded. */
    public static final long DEFAULT_DURATION_MS = 60_000L;
    /** The length sources get (a run or test may set a longer class; DEFAULT_DURATION_MS else). */
    public static long sourceDurationMs = DEFAULT_DURATION_MS;
    private static final long PREPARE_DELAY_MS = 100L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mDataSource;
    private boolean mPrepared;
    private boolean mPlaying;
    private boolean mLooping;
    private boolean mAccurateSeek;
    private float mSpeed = 1f;
    private long mBasePosition;
    private long mStartUptime;
    private final Runnable mCompletion = this::complete;

    public static final int IJK_LOG_SILENT = 8;

    public IjkMediaPlayer() {
    }

    /** No native library exists here; nothing to load. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_setLogLevel(int level) {
    }

    /**
     * Only enable-accurate-seek is honoured; ijkplayer passes every option on to ffmpeg.
     */
    public void setOption(int category, String name, long value) {
        if (category == OPT_CATEGORY_PLAYER && "enable-accurate-seek".equals(name)) {
            mAccurateSeek = value != 0;
        }
    }

    public void setOption(int category, String name, String value) {
    }

    public void setSpeed(float speed) {
        long pos = getCurrentPosition();
        mSpeed = speed <= 0 ? 1f : speed;
        mBasePosition = pos;
        mStartUptime = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    public float getSpeed(float speed) {
        return mSpeed;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        setDataSource(uri == null ? null : uri.toString());
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        setDataSource(context, uri);
    }

    @Override
    public void setDataSource(String path) {
        mDataSource = path;
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public void prepareAsync() {
        // A local path such as /sdcard/a.mp4 has no scheme, so it ends in MEDIA_ERROR_IO here,
        // though ijkplayer plays file paths.
        if (TextUtils.isEmpty(mDataSource) || Uri.parse(mDataSource).getScheme() == null) {
            mHandler.post(() -> notifyOnError(MEDIA_ERROR_IO, 0));
            return;
        }
        mHandler.postDelayed(() -> {
            mPrepared = true;
            // Every source reports 720 by 1280 with a SAR of 1:1, whatever it holds.
            notifyOnVideoSizeChanged(720, 1280, 1, 1);
            notifyOnPrepared();
            notifyOnBufferingUpdate(100);
        }, PREPARE_DELAY_MS);
    }

    @Override
    public void start() {
        if (!mPrepared || mPlaying) {
            return;
        }
        if (mBasePosition >= sourceDurationMs) {
            mBasePosition = 0;
        }
        mPlaying = true;
        mStartUptime = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    @Override
    public void pause() {
        if (!mPlaying) {
            return;
        }
        mBasePosition = getCurrentPosition();
        mPlaying = false;
        mHandler.removeCallbacks(mCompletion);
    }

    @Override
    public void stop() {
        pause();
        mPrepared = false;
    }

    @Override
    public void seekTo(long msec) {
        if (!mPrepared) {
            return;
        }
        mBasePosition = Math.max(0, Math.min(msec, sourceDurationMs));
        mStartUptime = SystemClock.uptimeMillis();
        scheduleCompletion();
        mHandler.post(this::notifyOnSeekComplete);
        if (mAccurateSeek) {
            final int pos = (int) mBasePosition;
            mHandler.post(() -> notifyOnInfo(MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE, pos));
        }
    }

    @Override
    public long getCurrentPosition() {
        if (!mPrepared) {
            return 0;
        }
        if (!mPlaying) {
            return mBasePosition;
        }
        // Position comes from the clock, not from decoding: a base of 5000 plus 2000 ms elapsed at
        // speed 1.5 gives 8000, capped at sourceDurationMs.
        long pos = mBasePosition + (long) ((SystemClock.uptimeMillis() - mStartUptime) * mSpeed);
        return Math.min(pos, sourceDurationMs);
    }

    @Override
    public long getDuration() {
        return mPrepared ? sourceDurationMs : 0;
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public void release() {
        reset();
        resetListeners();
    }

    @Override
    public void reset() {
        mHandler.removeCallbacksAndMessages(null);
        mPlaying = false;
        mPrepared = false;
        mBasePosition = 0;
        mDataSource = null;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public int getVideoWidth() {
        return mPrepared ? 720 : 0;
    }

    @Override
    public int getVideoHeight() {
        return mPrepared ? 1280 : 0;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    @Override
    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    @Override
    public boolean isLooping() {
        return mLooping;
    }

    private void scheduleCompletion() {
        mHandler.removeCallbacks(mCompletion);
        if (mPlaying) {
            long left = (long) ((sourceDurationMs - getCurrentPosition()) / mSpeed);
            mHandler.postDelayed(mCompletion, Math.max(0, left));
        }
    }

    private void complete() {
        if (mLooping) {
            mBasePosition = 0;
            mStartUptime = SystemClock.uptimeMillis();
            scheduleCompletion();
            return;
        }
        mBasePosition = sourceDurationMs;
        mPlaying = false;
        notifyOnCompletion();
    }
}
