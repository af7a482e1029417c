/*
 * Joins a time-ordered list of media segments into one logical timeline that a client drives like
 * a single IMediaPlayer. The timeline starts at zero at startOffset and lasts endOffset minus
 * startOffset. At most one inner ijk or Android player exists at a time: seekTo and
 * startPlaybackAtPosition release it and build a fresh one for the segment that covers or follows
 * a position, then drive it through the prepared, seek-complete and completion listeners held as
 * fields. In gaps between segments no decoder runs; internalActive switches to a clock mode where
 * the position grows with SystemClock uptime, and progressRunnable, posted every 100 ms on
 * handler, hands over to the waiting segment once the clock reaches it. savedPosition, prepared,
 * seeking, preparing and the internal flags are shared by all of these paths, and setPlaybackList
 * must run before prepareAsync, seekTo or start because every lookup scans mediaList.
 */
package com.cyvonex.app.dbysdk.widget;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.rennoria.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.cyvonex.app.dbysdk.PlaybackMediaInfo;
import com.cyvonex.app.dbysdk.PlaybackHostManager;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.MediaInfo;
import tv.danmaku.ijk.media.player.TextureMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

import unnamed.PlayerConfig;

/**
 * 媒体播放器.
 * 对SDK使用的MediaPlayer进行封装.
 * 可将多个播放媒体连接为逻辑上一个媒体进行播放
 * 支持android.media.MediaPlayer和IjkPlayer
 */
@Instrumented
public class MediaListPlayer extends AbstractMediaPlayer {
    /**
     * 类型: 播放视频,带音频
     */
    public static final int MEDIA_TYPE_VIDEO_AND_AUDIO = 0;
    /**
     * 类型: 播放视频,不带音频
     */
    public static final int MEDIA_TYPE_VIDEO_ONLY = 1;
    /**
     * 类型: 仅播放音频
     */
    public static final int MEDIA_TYPE_AUDIO_ONLY = 2;
    /**
     * 是否打印调试信息
     */
    public static final boolean DEBUG_ENABLED = false;
    //状态 - 无
    public static final int STATE_NONE = 0;
    //状态 - 准备中
    public static final int STATE_PREPARING = 1;
    //状态 - 已就绪
    public static final int STATE_PREPARED = 2;
    //播放器类型 - Exo
    public static final int PLAYER_TYPE_EXO = 3;


    //状态 - 暂停
    public static final int STATE_PAUSED = 4;

    //状态 - 停止
    public static final int STATE_STOPPED = 5;
    //消息 - 正在准备
    public static final int CODE_PENDING = 99;
    //消息 - 准备就绪
    public static final int CODE_READY = 100;
    //消息 - OK
    public static final int CODE_OK = 200;
    //日志标签
    public String logTag = "MediaListPlayer";
    //播放器配置
    public PlayerConfig playerConfig;

    //视频起始偏移时间
    public long startOffset;
    //视频结束偏移时间
    public long endOffset;
    //总时长(单位为毫秒)
    public long totalDuration;
    //初始播放位置
    public long initialPosition;
    //开始播放时间
    public long playStartPosition;
    //开始播放时系统时间
    public long startUptime;
    //初始seek时间
    public long seekStartPosition = 0;

    //逻辑上保存的播放位置(客户端的播放位置, 非内部播放位置, 域时间, 不是某一段视频的本地时间)
    public long savedPosition = 0;
    //播放列表
    public ArrayList<PlaybackMediaInfo> mediaList;
    //第一个播放媒体
    public PlaybackMediaInfo firstMediaInfo;
    //当前媒体流信息
    public PlaybackMediaInfo currentMediaInfo;
    //MediaPlayer对象
    public IMediaPlayer mediaPlayer;
    //媒体类型
    public int mediaType;
    //正在缓冲中
    public boolean buffering = false;

    //是否已就绪.
    //注意: 在seek操作之后, 在完成操作之前, 触发OnErrorListener事件时, 此值是false.
    public boolean prepared = false;
    //执行第一次seekTo, 快速得到视频内容
    public IMediaPlayer.OnPreparedListener seekPreparedListener = new IMediaPlayer.OnPreparedListener() {
        // Reports preparation straight to the client without any seek; prepareMediaInfo attaches
        // it only when called with forPrepare true.
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            //触发OnPreparedListener回调
            notifyOnPrepared();
        }
    };
    //Seek完成后回调
    public Runnable seekCompleteNotifier = new Runnable() {
        // Sends the gap-seek case of seekTo back through seekCompleteListener, passing this player
        // so its identity check accepts the call; posting it to handler delays the notification
        // until after seekTo has returned.
        @Override
        public void run() {
            seekCompleteListener.onSeekComplete(MediaListPlayer.this);
        }
    };
    //Handler
    public Handler handler;
    //是否处于seek等待状态中
    public boolean seeking = false;
    //是否处于准备状态中
    public boolean preparing = false;
    //播放开始前异步Prepared处理
    public IMediaPlayer.OnPreparedListener internalPreparedListener = new IMediaPlayer.OnPreparedListener() {
        // Attached to every segment player that seekTo and startPlaybackAtPosition build. The
        // identity check drops callbacks from players that have since been replaced. Outside a
        // seek it only marks the player ready, so a later gap-mode hand-over in progressRunnable
        // can start it.
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            if (iMediaPlayer == mediaPlayer) {
                prepared = true;
                //如果处于seek状态，则seekto到指定的curseek
                if (seeking) {
                    // Converts the logical savedPosition into a position local to the segment.
                    // Example: startOffset 1000, segment startTime 5000 and savedPosition 4500
                    // give 4500 + 1000 - 5000 = 500 ms into the segment. A negative value leaves
                    // the player prepared but neither seeks nor starts it.
                    long curSeek = savedPosition + startOffset - currentMediaInfo.startTime;
                    if (curSeek > 0) {
                        // The seek-complete callback that follows pauses the player again and then
                        // reports prepared or seek complete, so the player ends paused at the
                        // target frame.
                        iMediaPlayer.seekTo(curSeek);
                        iMediaPlayer.start();
                    } else if (curSeek == 0) {
                        //当前已经是seek对应的位置，直接通知seek完成
                        //说明: prepare方法调用后, 会触发seekToComplete事件, 直接在事件监听中暂停播放并通知seek的位置.
                        //如果没有播放操作, 则在此分支中直接通知
                        if (preparing) {
                            // This branch issues no seek, so no seek-complete callback clears the
                            // flags; they are cleared here, and message 1 makes MediaHandler call
                            // notifyOnPrepared on the handler thread.
                            seeking = false;
                            preparing = false;
                            //通知PreparedListener完成
                            handler.obtainMessage(1).sendToTarget();
                        } else {
                            //继续播放
                            iMediaPlayer.seekTo(curSeek);
                            iMediaPlayer.start();
                        }
                    }
                }
            }
        }
    };
    //完成事件处理
    public IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        // Runs when the current segment player reaches the end of its media.
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            // Moves the logical position to the segment's end. Because endTime is exclusive in
            // findMediaInfoAt, this position never resolves to the segment that just ended.
            savedPosition = currentMediaInfo.endTime - startOffset;
            //判断当前的位置是否在此播放列表的播放范围之外
            //如果在指定范围之外, 则游标继续右移
            // A following segment that starts right where this one ended continues the list too.
            if (isOutsideRangeAt(savedPosition) || findMediaInfoAt(savedPosition) != currentMediaInfo) {
                // Both cases go to startPlaybackAtPosition, which prepares the first segment
                // starting at or after this position and runs the gap clock until progressRunnable
                // reaches it; for a segment starting exactly at this endTime the hand-over comes
                // on the first 100 ms tick.
                startPlaybackAtPosition();
            } else {
                // Goes through errorListener, so the client only sees code 1000001 when gap mode
                // is off.
                errorListener.onError(MediaListPlayer.this, 1000001, 0);
            }
        }
    };
    //Seek完成操作之后, 在Seek过程中是不能start, 只能pause
    public IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        // Accepts seek completions from the current segment player or from seekCompleteNotifier.
        // Either way the player ends paused, and pause() also stores the reached position in
        // savedPosition; during prepareAsync the client gets a prepared event instead of a
        // seek-complete event.
        @Override
        public void onSeekComplete(IMediaPlayer iMediaPlayer) {
            if (iMediaPlayer == mediaPlayer || iMediaPlayer == MediaListPlayer.this) {
                seeking = false;
                if (preparing) {
                    preparing = false;
                    pause();
                    //触发OnPreparedListener回调
                    notifyOnPrepared();
                } else {
                    pause();
                    //seek完成后回调
                    notifyOnSeekComplete();
                }
            }
        }
    };
    //异步缓存进度发生变化事件
    public IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        // Unlike the other listeners it does not check which player sent the update.
        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
            //触发OnBufferingUpdateListener回调
            notifyOnBufferingUpdate(percent);
        }
    };
    //视频大小发生改变
    public IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int w, int h, int sarNum, int sarDen) {
            //触发OnVideoSizeChangedListener回调
            notifyOnVideoSizeChanged(w, h, sarNum, sarDen);
        }
    };
    //事件信息
    public IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        // Events from replaced players are consumed and dropped; info codes other than buffering
        // start and end are ignored but still reported as handled.
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            if (iMediaPlayer != mediaPlayer) {
                return true;
            }
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START://开始缓冲
                    dispatchBufferStart();
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END://结束缓冲
                    dispatchBufferEnd();
                    break;
            }
            return true;
        }
    };
    //错误事件
    public IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        // In gap mode errors are swallowed and only clear prepared, so a later startPlayer reports
        // code 1000001 rather than starting a failed player; otherwise the client's error listener
        // decides the return value.
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            if (iMediaPlayer == mediaPlayer || iMediaPlayer == MediaListPlayer.this) {
                if (internalActive) {
                    prepared = false;
                    return true;
                } else {
                    return notifyOnError(what, extra);
                }
            }
            return true;
        }
    };
    //是否已进入内部播放状态
    public boolean internalActive = false;
    //内部播放中状态
    public boolean internalPlaying = false;
    //进度处理
    public Runnable progressRunnable = new Runnable() {
        // Does nothing once gap mode has ended; stopInternal and pauseInternalPlayback also remove
        // it from the handler.
        @Override
        public void run() {
            if (internalActive) {
                long curPos = getCurrentPosition();
                // Reaching the end of the logical timeline reports completion and stops ticking,
                // since nothing reschedules.
                if (curPos >= totalDuration) {
                    savedPosition = totalDuration;
                    notifyOnCompletion();
                } else {
                    savedPosition = curPos;
                    //已播放当前信息
                    PlaybackMediaInfo mi = findMediaInfoAt(curPos);
                    if (mi != null && mi == currentMediaInfo) {
                        stopInternal();
                        startPlayer();
                    } else {
                        scheduleProgressUpdate();
                    }
                }
            }
        }
    };
    //播放和操作监听器
    public OnMediaPlayStatusChangedListener playStatusListener;
    //缓存处理事件监听
    public OnMediaBufferingListener bufferingListener;
    //流类型
    public int audioStreamType = AudioManager.STREAM_MUSIC;
    /**
     * Kept so each newly built segment player gets the same output; in prepareMediaInfo the holder
     * wins over surface.
     */
    public SurfaceHolder surfaceHolder;
    /**
     * Set by setWakeMode; while null, stayAwake only records keepAwake.
     */
    public PowerManager.WakeLock wakeLock = null;
    public boolean keepAwake = false;
    public boolean screenOnWhilePlaying = false;
    private Surface surface;
    /**
     * Volumes are replayed onto new segment players only after setVolume has been called once, so
     * until then each player keeps its own default volume.
     */
    private boolean volumeSet = false;
    private float leftVolume;
    private float rightVolume;

    /**
     * The handler uses the calling thread's looper when it has one, else the main looper; progress
     * ticks, posted seek completions and the prepared message all run on that thread.
     */
    public MediaListPlayer(Context context, int mediaType) {
        this.playerConfig = new PlayerConfig(context);
        this.mediaType = mediaType;
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            handler = new MediaHandler(looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            handler = new MediaHandler(looper);
        } else {
            handler = new MediaHandler();
        }
    }

    /**
     * Player type 3 throws, 1 gives the platform player, and any other value an IjkMediaPlayer,
     * which the default branch creates only when mediaList holds at least one segment and
     * otherwise leaves null.
     */
    public IMediaPlayer createMediaPlayer(int playerType) {
        IMediaPlayer mediaPlayer = null;
        switch (playerType) {
            case PLAYER_TYPE_EXO:
                throw new RuntimeException("no exo player!");
            case 1://AndroidMediaPlayer
                mediaPlayer = new AndroidMediaPlayer();
                break;
            default:
                if (mediaList != null && mediaList.size() > 0) {
                    IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
                    mediaPlayer = ijkMediaPlayer;

                    //禁止音频或视频
                    if (this.mediaType == MEDIA_TYPE_AUDIO_ONLY) {
                        // "vn" turns off video decoding for audio-only playback and "an" turns off
                        // audio for video-only playback.
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "vn", 1);
                    } else if (this.mediaType == MEDIA_TYPE_VIDEO_ONLY) {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "an", 1);
                    }

                    if (playerConfig.isUseMediaCodec()) {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
                        if (playerConfig.isUseMediaCodecAutoRotate()) {
                            //mediacodec-auto-rotate
                            //设置是否开启自动旋转
                            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
                        } else {
                            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
                        }
                        if (playerConfig.isMediaCodecHandleResolutionChange()) {
                            //开启则在分辨率发生改变时回调刷新视频渲染容器
                            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
                        } else {
                            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0);
                        }
                    } else {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
                    }
                    if (playerConfig.isUseOpenSLES()) {
                        //使用openSL ES
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 1);
                    } else {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
                    }
                    //视频格式
                    //overlay-format fcc-I420/fcc-YV12/fcc-UYVY/fcc-_esmg/fcc-YV16/fcc-NV12
                    String vFormat = playerConfig.getPixelFormat();
                    if (!TextUtils.isEmpty(vFormat)) {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", vFormat);
                    } else {
                        //默认使用RV32
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
                    }
                    //是否开启环路过滤: 0开启，画面质量高，解码开销大，48关闭，画面质量偏低，解码开销小
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
                    //设置如果帧速率太高，则删除视频帧
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
                    //是否在准备完成后自动播放
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
                    //启用数据包缓冲
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 1);
                    //http链接设置
                    //检测http服务器是否支持range
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 1);
                }
                break;
        }
        //按配置包装为TextureMediaPlayer
        if (playerConfig.isEnableTextureMediaPlayer()) {
            // Wraps whichever player the switch produced.
            mediaPlayer = new TextureMediaPlayer(mediaPlayer);
        }
        return mediaPlayer;
    }

    /**
     * 返回指定时间所匹配的MediaInfo
     *
     * @param position 从客户端来看, 播放器总的逻辑时间上的本地时间
     */
    public final PlaybackMediaInfo findMediaInfoAt(long position) {
        // Linear scan that assumes mediaList is sorted by startTime: a segment matches on the
        // half-open range [startTime, endTime) in absolute time, and the scan stops at the first
        // segment starting after the position, so a gap returns null. Example: startOffset 1000
        // and position 2000 give 3000, matched by [2500, 4000) but not by [4000, 6000).
        PlaybackMediaInfo match = null;
        //实际找到的时间
        long actualPos = position + startOffset;
        for (PlaybackMediaInfo mi : mediaList) {
            if (actualPos >= mi.startTime && actualPos < mi.endTime) {
                match = mi;
                break;
            }
            if (actualPos < mi.startTime) {
                break;
            }
        }
        return match;
    }

    /**
     * 查找指定时间开始的下一段媒体流
     *
     * @param position 起始时间位置(单位为毫秒), 域时间, 而非某一段视频本地时间
     */
    public final PlaybackMediaInfo findNextMediaInfo(long position) {
        //实际需要开始播放的位置
        long actualPos = position + startOffset;
        // Returns the first segment whose startTime is at or after the absolute position, or null
        // when none remains; a segment that already began is skipped. Example: startOffset 0,
        // segments [0, 5000) and [7000, 9000), position 3000 yields the second one.
        PlaybackMediaInfo first = null;
        for (PlaybackMediaInfo mi : mediaList) {
            if (mi.startTime >= actualPos) {
                first = mi;
                break;
            }
        }
        return first;
    }

    /**
     * 获取指定MediaInfo的下一个MediaInfo对象
     */
    public final PlaybackMediaInfo getNextMediaInfo(PlaybackMediaInfo mi) {
        // indexOf compares with equals; the last segment or one not in the list gives null.
        int idx = mediaList.indexOf(mi);
        if (idx >= 0 && idx < mediaList.size() - 1) {
            return mediaList.get(idx + 1);
        }
        return null;
    }

    /**
     * 当前播放的位置是否已经在此时间范围之外
     *
     * @param position 从客户端来看, 播放器总的逻辑时间上的本地时间
     */
    public final boolean isOutsideRangeAt(long position) {
        // Same scan as findMediaInfoAt and true exactly when that returns null: before the first
        // segment, in a gap, or past the last one.
        boolean match = true;
        //实际找到的时间
        long actualPos = position + startOffset;
        for (PlaybackMediaInfo mi : mediaList) {
            if (actualPos >= mi.startTime && actualPos < mi.endTime) {
                match = false;
                break;
            }
            if (actualPos < mi.startTime) {
                break;
            }
        }
        return match;
    }

    public final void dispatchMediaBuffering(int perc) {
        if (bufferingListener != null) {
            bufferingListener.onMediaBuffering(this, perc);
        }
    }

    public final void dispatchBufferEnd() {
        buffering = false;
        if (bufferingListener != null) {
            bufferingListener.onMediaBufferEnd(this);
        }
    }

    /**
     * Suppressed in gap mode, so preparing the upcoming segment raises no buffering start for the
     * client; buffering end always passes and clears the flag.
     */
    public final void dispatchBufferStart() {
        if (internalActive) {
            return;
        }
        buffering = true;
        if (bufferingListener != null) {
            bufferingListener.onMediaBufferStart(this);
        }
    }

    /**
     * Raised when playback enters a gap, from startPlaybackAtPosition and from a seek into a gap.
     */
    public final void dispatchMediaEnd() {
        if (playStatusListener != null) {
            playStatusListener.onMediaEnd();
        }
    }

    /**
     * Raised only from startPlayer, when a prepared segment player starts.
     */
    public final void dispatchMediaStart() {
        if (playStatusListener != null) {
            playStatusListener.onMediaStart();
        }
    }

    /**
     * getCurrentPosition runs before internalPlaying is cleared so it still reads the running
     * clock; afterwards it returns this frozen savedPosition. Gap mode stays active and the tick
     * is removed either way.
     */
    public final void pauseInternalPlayback() {
        if (internalActive) {
            if (internalPlaying) {
                savedPosition = getCurrentPosition();
                internalPlaying = false;
            }
        }
        handler.removeCallbacks(progressRunnable);
    }

    /**
     * currentMediaInfo is cleared together with the player, keeping the pairing that
     * getCurrentPosition relies on when it reads the segment's startTime.
     */
    public final void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
            mediaPlayer.reset();
            mediaPlayer.release();
            currentMediaInfo = null;
            mediaPlayer = null;
        }
    }

    /**
     * Each tick reschedules itself through this method while the clock has not reached a segment
     * or the end.
     */
    public final void scheduleProgressUpdate() {
        handler.postDelayed(progressRunnable, 100);
    }

    /**
     * Example: appendTag("A") turns "MediaListPlayer" into "MediaListPlayer|A".
     */
    public void appendTag(String text) {
        logTag += '|' + text;
    }

    /**
     * 准备播放媒体信息
     *
     * @param mi        片段
     * @param forPrepare true:第一次执行seek, 快速播放
     * @throws IOException
     * @throws IllegalArgumentException
     * @throws SecurityException
     * @throws IllegalStateException
     */
    public final void prepareMediaInfo(PlaybackMediaInfo mi, boolean forPrepare) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // A null segment does nothing and keeps the current player. Otherwise the old player is
        // released and a new one built, wired to this object's listeners and given the remembered
        // stream type, display and volume; it is not prepared here, so callers clear prepared and
        // call prepareAsync.
        if (mi != null) {
            releasePlayer();
            mediaPlayer = createMediaPlayer(playerConfig.getPlayerType());

            if (forPrepare) {
                //Seek到指定位置
                mediaPlayer.setOnPreparedListener(seekPreparedListener);
            } else {
                //内部异步Prepared处理
                mediaPlayer.setOnPreparedListener(internalPreparedListener);
            }
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setAudioStreamType(audioStreamType);
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            } else if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            if (volumeSet) {
                mediaPlayer.setVolume(leftVolume, rightVolume);
            }
            // The URL is resolved with the host current at the moment each segment is prepared.
            mediaPlayer.setDataSource(mi.getPlayUrl(PlaybackHostManager.currentPlaybackHost()));
            currentMediaInfo = mi;
            updateSurfaceScreenOn();
        }
    }

    /**
     * 设置媒体播放列表
     */
    public void setPlaybackList(ArrayList<PlaybackMediaInfo> mediaList, long startOffset, long endOffset, long initialPosition) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Example: startOffset 10000, endOffset 70000 and initialPosition 25000 give totalDuration
        // 60000 and seekStartPosition 15000; an initialPosition of 5000 would give -5000, which is
        // reset to 0.
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.initialPosition = initialPosition;
        this.totalDuration = endOffset - startOffset;
        this.mediaList = mediaList;
        if (this.mediaList == null) {
            this.mediaList = new ArrayList<>();
        }
        this.seekStartPosition = initialPosition - this.startOffset;
        if (this.seekStartPosition < 0 || this.seekStartPosition >= this.totalDuration) {
            this.seekStartPosition = 0;
        }
    }

    /**
     * Enters gap mode from savedPosition, anchoring the clock at the current uptime, and prepares
     * the next segment in the background; with seeking clear, internalPreparedListener only marks
     * it ready. With no later segment the player is released and the clock runs until
     * progressRunnable reports completion at totalDuration. An IOException is reported as
     * MEDIA_ERROR_IO but gap mode still starts.
     */
    public final void startPlaybackAtPosition() {
        startUptime = SystemClock.uptimeMillis();
        playStartPosition = savedPosition;
        PlaybackMediaInfo nextMediaInfo = findNextMediaInfo(playStartPosition);
        if (nextMediaInfo != null) {
            try {
                prepareMediaInfo(nextMediaInfo, false);
                prepared = false;
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                notifyOnError(IMediaPlayer.MEDIA_ERROR_IO, 0);
            }
        } else {
            releasePlayer();
        }
        internalActive = true;
        internalPlaying = true;

        //每隔0.1秒(100毫秒)更新已播放时间
        scheduleProgressUpdate();
        dispatchMediaEnd();
    }

    /**
     * Does nothing without a player; an unprepared player produces code 1000001 through
     * errorListener instead of starting.
     */
    public final void startPlayer() {
        if (mediaPlayer != null) {
            if (prepared) {
                mediaPlayer.start();
                dispatchMediaStart();
            } else {
                //触发错误信息
                errorListener.onError(this, 1000001, 0);
            }
        }
    }

    /**
     * The position is read before the flags are cleared, as in pauseInternalPlayback; leaving gap
     * mode makes getCurrentPosition read from the segment player again.
     */
    public final void stopInternal() {
        if (internalActive) {
            savedPosition = getCurrentPosition();
            internalActive = false;
            internalPlaying = false;
        }
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    public int getAudioSessionId() {
        if (mediaPlayer != null) {
            return mediaPlayer.getAudioSessionId();
        }
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        // In a running gap the clock gives the value: playStartPosition 3000 and 2500 ms since
        // startUptime give 5500, capped at totalDuration. With a playing segment at startTime
        // 5000, startOffset 1000 and player position 700 the result is 4700. A player neither
        // prepared nor seeking reports its segment's start, and any other state reports
        // savedPosition, which during a seek is the target.
        long pos = 0;
        if (internalActive) {
            if (internalPlaying) {
                pos = playStartPosition + SystemClock.uptimeMillis() - startUptime;
                if (pos > totalDuration) {
                    pos = totalDuration;
                }
            } else {
                pos = savedPosition;
            }
        } else if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                //将时间偏移，使得所有时间都从0开始
                pos = currentMediaInfo.startTime - startOffset + mediaPlayer.getCurrentPosition();
            } else if (!prepared && !seeking) {
                pos = currentMediaInfo.startTime - startOffset;
            } else {
                pos = savedPosition;
            }
        }
        return pos;
    }


    @Override
    public long getDuration() {
        return totalDuration;
    }

    @Override
    public MediaInfo getMediaInfo() {
        if (mediaPlayer != null) {
            return mediaPlayer.getMediaInfo();
        }
        return null;
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        if (mediaPlayer != null) {
            return mediaPlayer.getTrackInfo();
        }
        return null;
    }

    @Override
    public int getVideoHeight() {
        if (mediaPlayer != null) {
            return mediaPlayer.getVideoHeight();
        }
        return 0;
    }

    @Override
    public int getVideoSarDen() {
        if (mediaPlayer != null) {
            return mediaPlayer.getVideoSarDen();
        }
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        if (mediaPlayer != null) {
            return mediaPlayer.getVideoSarNum();
        }
        return 0;
    }

    @Override
    public int getVideoWidth() {
        if (mediaPlayer != null) {
            return mediaPlayer.getVideoWidth();
        }
        return 0;
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    /**
     * In gap mode it reports whether the clock runs; otherwise it is false when the position lies
     * in no segment or there is no player.
     */
    @Override
    public boolean isPlaying() {
        if (internalActive) {
            return internalPlaying;
        } else {
            //当前的位置是否在播放列表范围
            PlaybackMediaInfo mi = findMediaInfoAt(getCurrentPosition());
            if (mi == null) {
                return internalActive;
            } else if (mediaPlayer != null) {
                return mediaPlayer.isPlaying();
            } else {
                return false;
            }
        }
    }

    /**
     * In gap mode only the clock freezes; with a segment player the position is stored first so
     * getCurrentPosition and start keep it.
     */
    @Override
    public void pause() throws IllegalStateException {
        stayAwake(false);
        if (internalActive) {
            pauseInternalPlayback();
        } else if (mediaPlayer != null) {
            savedPosition = getCurrentPosition();
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        preparing = true;
        seekTo(seekStartPosition);
    }

    @Override
    public void release() {
        stayAwake(false);
        super.resetListeners();
        stopInternal();
        releasePlayer();

    }

    @Override
    public void reset() {
        stayAwake(false);
        stopInternal();
        releasePlayer();
    }

    /**
     * msec is logical time. A target in a gap enters paused gap mode at msec with no player; a
     * target inside a segment leaves gap mode and builds that segment's player, whose
     * internalPreparedListener then seeks within it.
     */
    @Override
    public void seekTo(long msec) throws IllegalStateException {
        PlaybackMediaInfo mi = findMediaInfoAt(msec);
        seeking = true;
        if (mi == null) {
            //没有任何播放片段
            savedPosition = msec;
            internalActive = true;
            internalPlaying = false;
            dispatchMediaEnd();
            releasePlayer();
            if (preparing) {
                preparing = false;
                seeking = false;
                handler.obtainMessage(1).sendToTarget();
            } else {
                //通知Seek to 完成
                AsynchronousInstrumentation.handlerPost(handler, seekCompleteNotifier);
            }
        } else {
            //已找到匹配的播放片段
            stopInternal();
            savedPosition = msec;
            //准备播放片段
            try {
                prepareMediaInfo(mi, false);
                prepared = false;
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                notifyOnError(IMediaPlayer.MEDIA_ERROR_IO, 0);
            }

        }
    }

    /**
     * Remembered so segment players built later use the same stream type.
     */
    @Override
    public void setAudioStreamType(int streamtype) {
        if (mediaPlayer != null) {
            mediaPlayer.setAudioStreamType(streamtype);
        }
        this.audioStreamType = streamtype;
    }

    /**
     * Media comes only from setPlaybackList; these overloads have no effect and getDataSource
     * returns null.
     */
    @Override
    public void setDataSource(Context context, Uri path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        //不做任何事
    }

    @Override
    public void setDataSource(Context context, Uri path, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        //不做任何事
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        //不做任何事
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        //不做任何事
    }

    @Override
    public String getDataSource() {
        return null;
    }

    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public void setLooping(boolean looping) {

    }

    /**
     * Stored so players built for later segments get the same holder.
     */
    @Override
    public void setDisplay(SurfaceHolder sh) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(sh);
        }
        surfaceHolder = sh;
        updateSurfaceScreenOn();
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {

    }

    @Override
    public void setLogEnabled(boolean enable) {

    }

    public void setOnMediaBufferingListener(OnMediaBufferingListener bufferingListener) {
        this.bufferingListener = bufferingListener;
    }

    public void setOnMediaPlayStatusChangedListener(OnMediaPlayStatusChangedListener listener) {
        this.playStatusListener = listener;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (screenOnWhilePlaying != screenOn) {
            screenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
    }

    /**
     * Applied to later players only when no SurfaceHolder is set.
     */
    @Override
    public void setSurface(Surface surface) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
        this.surface = surface;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
        this.volumeSet = true;
    }

    /**
     * A replaced lock passes its held state to the new one. setReferenceCounted(false) makes one
     * release free the lock however many times it was acquired.
     */
    @Override
    public void setWakeMode(Context context, int mode) {
        boolean washeld = false;
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                washeld = true;
                wakeLock.release();
            }
            wakeLock = null;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE, MediaListPlayer.class.getName());
        wakeLock.setReferenceCounted(false);
        if (washeld) {
            wakeLock.acquire();
        }
    }

    /**
     * Inside a segment it starts the existing player, which an earlier seek or prepareAsync must
     * have prepared; in a gap or past the list it runs the gap clock from savedPosition.
     */
    @Override
    public void start() throws IllegalStateException {
        stayAwake(true);
        if (!isOutsideRangeAt(savedPosition)) {
            startPlayer();
        } else {
            startPlaybackAtPosition();
        }
    }

    /**
     * Acquires or releases only on a change of held state; keepAwake is recorded even when there
     * is no lock.
     */
    public final void stayAwake(boolean awake) {
        if (wakeLock != null) {
            if (awake && !wakeLock.isHeld()) {
                wakeLock.acquire();
            } else if (!awake && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
        keepAwake = awake;
        updateSurfaceScreenOn();
    }

    /**
     * The segment player is stopped but kept until reset, release or the next seek replaces it.
     */
    @Override
    public void stop() throws IllegalStateException {
        savedPosition = 0;
        stayAwake(false);
        if (internalActive) {
            stopInternal();
        } else if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    public final void updateSurfaceScreenOn() {

    }

    /**
     * Only message 1 is handled; seekTo and internalPreparedListener send it so the prepared
     * callback reaches the client on the handler's thread after they return. Each message is
     * bracketed by the instrumentation begin and end calls.
     */
    @Instrumented
    public class MediaHandler extends Handler {

        public MediaHandler() {
            super();
        }

        public MediaHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            switch (msg.what) {
                case 1://准备就绪
                    notifyOnPrepared();
                    break;
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    }

    /**
     * 媒体加载过程监听器
     */
    public interface OnMediaBufferingListener {
        /**
         * 缓存进度
         */
        void onMediaBuffering(IMediaPlayer mp, int perc);

        /**
         * 缓存开始
         */
        void onMediaBufferStart(IMediaPlayer mp);

        /**
         * 缓存结束
         */
        void onMediaBufferEnd(IMediaPlayer mp);
    }

    /**
     * onMediaEnd fires when playback enters a gap and onMediaStart when a segment player is
     * started.
     */
    public interface OnMediaPlayStatusChangedListener {
        void onMediaEnd();

        void onMediaStart();
    }
}
