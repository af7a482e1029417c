/*
 * Drives two players inflated into one container, one for video and one for audio, and reports
 * their life cycle to a class callback. Each player gets a PlayerStateListener that turns player
 * states into numeric status codes, plus prepare and render callbacks that report readiness and
 * video size. A shared Timer runs two kinds of tasks: a 250 ms ticker that reports video position
 * while playing, and a 30 ms poller that holds a seek back until loading ends. Their results are
 * posted back through a Handler on the constructing thread. The constructor enables media codec
 * decoding, and onDestroy disables it, releases both players and stops the timer.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.cyvonex.vipenglish.media.R;

import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYVideoView;
import com.cyvonex.vipenglish.gsyvideoplayer.utils.GSYVideoType;
import com.cyvonex.vipenglish.h5media.player.EmptyPlayer;
import com.cyvonex.vipenglish.h5media.protocol.IClassCallback;
import com.cyvonex.vipenglish.media.callback.OnStateListener;
import com.cyvonex.vipenglish.media.callback.WifiDialogListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 高清课件版播放器
 */

public class HdMediaPlayerView extends BaseMediaPlayer2 {

    /*************************************成员变量**********************************************/
    public final Context context;

    /**
     * The video and audio players are separate views from the same inflated layout; only the video
     * player carries the position ticker and the seek poller.
     */
    public final EmptyPlayer videoPlayer;
    public final EmptyPlayer audioPlayer;

    /**
     * Bound to the looper of the thread that ran the constructor, so that work posted from timer
     * callbacks runs on that thread rather than on the timer thread.
     */
    public final Handler handler;

    public IClassCallback callback;
    /**
     * Position ticker, replaced each time the video enters PLAYING and cancelled on NORMAL,
     * AUTO_COMPLETE and ERROR.
     */
    public TimerTask timeTask;

    /**
     * One background thread shared by the ticker and the seek poller; once releaseTimers cancels
     * it, scheduling any new task on it throws IllegalStateException.
     */
    public Timer timer = new Timer();

    /**
     * Kept so that play() can start the video afresh after completion, after an error or after a
     * pause at position zero.
     */
    public String videoUrl;

    public String audioUrl;

    /**
     * Pending deferred seek; a new seek cancels the previous one, so only the latest target is
     * applied.
     */
    public TimerTask seekTask;
    /**************************************功能性函数*******************************************/
    public HdMediaPlayerView(final Context context, ViewGroup container, IClassCallback callback) {
        this.context = context;
        // 开启高清课件播放器编码
        GSYVideoType.enableMediaCodec();
        // 获取播放器
        View view = LayoutInflater.from(context).inflate(R.layout.dk_media_fragment_hd_player, container, true);
        videoPlayer = view.findViewById(R.id.empty_player);
        audioPlayer = view.findViewById(R.id.empty_player_audio);
        // The audio player skips the Wi-Fi prompt; only the video player forwards that dialog to
        // the callback, in bindCallback.
        audioPlayer.setIgnoreWifiDialog(true);

        // 设置视频播放器的属性
        videoPlayer.setTag("video");
        videoPlayer.setPlayPosition(0);
        // Error dialogs are off on both players; failures reach the callback as status 6 instead.
        videoPlayer.setShowErrorDialog(false);

        // 设置音频播放器属性
        audioPlayer.setTag("audio");
        audioPlayer.setPlayPosition(1);
        audioPlayer.isClearScreenOn(false);
        audioPlayer.setShowErrorDialog(false);
        handler = new Handler(Looper.myLooper());
        // Binding comes last because it installs listeners on both players, which must already
        // exist; the callback argument must be non-null, since bindCallback calls it at once.
        bindCallback(callback);
    }

    /**
     * 发送视频宽高
     *
     * @param videoWidth
     * @param videoHeight
     */
    private void notifyVideoInfo(int videoWidth, int videoHeight) {
        // The size comes from the video render listener and is dropped silently when no callback
        // is bound.
        if (null != callback) {
            callback.videoInfo(videoWidth, videoHeight);
        }
    }

    /**
     * Maps player states to status codes: 2 for preparing or buffering, 3 for playing, 4 for
     * paused, 5 for completed, 6 for error and -1 for any other state. Code 1 (prepared) comes
     * from the onPrepared callbacks instead. VIDEO listeners also start and stop the position
     * ticker, and AUDIO listeners pass the current audio URL with each code.
     */
    public class PlayerStateListener implements OnStateListener {
        public static final int VIDEO = 0;
        public static final int AUDIO = 1;

        public final int playerType;

        public PlayerStateListener(int playerType) {
            this.playerType = playerType;
        }

        @Override
        public void setState(int state) {
            PlayerLog.e("EmptyPlayer", "state:" + state);
            switch (state) {
                // A return to NORMAL only stops position reports and sends no status.
                case GSYVideoView.CURRENT_STATE_NORMAL:
                    if (playerType == VIDEO) {
                        cancelTimerTask(timeTask);
                    }
                    break;

                case GSYVideoView.CURRENT_STATE_PREPAREING:
                case GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START:
                    if (playerType == VIDEO) {
                        callback.updateVideoStatus(2);
                    } else {
                        callback.updateAudioStatus(2, audioPlayer.getUrl());
                    }
                    break;
                case GSYVideoView.CURRENT_STATE_PLAYING:
                    if (playerType == VIDEO) {
                        callback.updateVideoStatus(3);

                        // 开启计时
                        cancelTimerTask(timeTask);
                        // The old ticker is cancelled before a new one is made, so that pause and
                        // resume cycles don't leave several tickers reporting at once.
                        timeTask = new TimerTask() {
                            @Override
                            public void run() {
                                // The state is checked again on the handler thread, because the
                                // video may have paused between the tick and this posted run.
                                handler.post(() -> {
                                    if (videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING)
                                        callback.updateTime(videoPlayer.getGSYVideoManager().getCurrentPosition());
                                });
                            }
                        };
                        // The first report comes after 250 ms and then one every 250 ms, about
                        // four updates per second.
                        timer.schedule(timeTask, 250, 250);
                    } else {
                        callback.updateAudioStatus(3, audioPlayer.getUrl());
                    }

                    break;
                case GSYVideoView.CURRENT_STATE_PAUSE:
                    if (playerType == VIDEO) {
                        callback.updateVideoStatus(4);
                    } else {
                        callback.updateAudioStatus(4, audioPlayer.getUrl());
                    }

                    break;
                case GSYVideoView.CURRENT_STATE_AUTO_COMPLETE:
                    if (playerType == VIDEO) {
                        callback.updateVideoStatus(5);

                        cancelTimerTask(timeTask);
                    } else {
                        callback.updateAudioStatus(5, audioPlayer.getUrl());
                    }

                    break;
                case GSYVideoView.CURRENT_STATE_ERROR:
                    if (playerType == VIDEO) {
                        callback.updateVideoStatus(6);
                        cancelTimerTask(timeTask);
                    } else {
                        callback.updateAudioStatus(6, audioPlayer.getUrl());
                    }
                    break;
                default:
                    if (playerType == VIDEO) {
                        callback.updateVideoStatus(-1);
                    } else {
                        callback.updateAudioStatus(-1, audioPlayer.getUrl());
                    }
                    break;
            }
        }
    }

    /**
     * Accepts null. A cancelled TimerTask can't be scheduled again, which is why each start builds
     * a new task object.
     */
    public final void cancelTimerTask(TimerTask task) {
        if (null != task)
            task.cancel();
    }

    /**
     * 销毁计时器
     */
    public void releaseTimers() {
        // Cancels both tasks and then the Timer itself, which ends its thread; no timer work may
        // be scheduled afterwards.
        cancelTimerTask(timeTask);
        cancelTimerTask(seekTask);
        if (null != timer)
            timer.cancel();
    }

    /**
     * 加载视频， 执行准备操作
     *
     * @param url
     */
    public void loadVideo(String url) {
        // Prepares without starting: setStartAfterPrepared(false) stops after preparation instead
        // of playing, and play() is then needed. setUrl is the auto-starting counterpart.
        videoUrl = url;
        videoPlayer.setUp(url, true, "");
        videoPlayer.setStartAfterPrepared(false);
        videoPlayer.startPrepare();
    }

    /**
     * 绑定监听回调
     */
    public void bindCallback(IClassCallback callback) {
        this.callback = callback;
        // The callback receives this object as its control interface before any listener is
        // installed.
        callback.canControl(this);

        // 添加状态监听器
        videoPlayer.setStatusListener(new PlayerStateListener(PlayerStateListener.VIDEO));
        audioPlayer.setStatusListener(new PlayerStateListener(PlayerStateListener.AUDIO));

        // 视频准备好
        videoPlayer.addVideoAllCallBack(new EmptyVideoAllCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                if (null != HdMediaPlayerView.this.callback){
                    HdMediaPlayerView.this.callback.updateVideoStatus(1);
                }
            }
        });

        //视频流初始化
        videoPlayer.setRenderViewListener((videoWidth, videoHeight) -> {
            notifyVideoInfo(videoWidth,videoHeight);
        });

        // 音频准备好
        audioPlayer.addVideoAllCallBack(new EmptyVideoAllCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                if (null != HdMediaPlayerView.this.callback){
                    HdMediaPlayerView.this.callback.updateAudioStatus(1, audioPlayer.getUrl());
                }
            }
        });

        // Wi-Fi prompts from the video player are shown and dismissed by the callback rather than
        // by the player, and the allow-play flag starts false below.
        videoPlayer.setWifiDialogListener(new WifiDialogListener() {
            @Override
            public void showDialog(Dialog dialog) {
                HdMediaPlayerView.this.callback.showWifiDialog(dialog);
            }

            @Override
            public void dismissDialog(boolean isAllowPlay) {
                HdMediaPlayerView.this.callback.dismissWifiDialog(isAllowPlay);
            }
        });

        videoPlayer.setWifiDialogAllowPlay(false);
    }

    /**************************************接口实现********************************************/

    /**
     * 执行播放
     *
     * @param url        地址
     * @param startTime  开始时间
     */
    @Override
    public void playMedia(String url, long startTime) {

    }

    /**
     * 执行准备
     *
     * @param url        地址
     * @param startTime  开始时间
     */
    @Override
    public void prepareMedia(String url, long startTime) {
    }

    /**
     * 执行预加载
     *
     * @param urls 预加载的多个地址
     */
    @Override
    public void preloadMedias(String[] urls) {
    }

    /**
     * 取消预加载
     *
     * @param urls 播放地址集合
     */
    @Override
    public void cancelPreloadMedias(String[] urls) {

    }

    /**
     * 重置播放器
     */
    @Override
    public void reset() {
    }

    @Override
    public void onDestroy() {
        // Releases both players, then the timers, then turns off the media codec decoding the
        // constructor enabled; after this, seeks and PLAYING states can no longer schedule timer
        // tasks.
        super.onDestroy();
        if (videoPlayer != null)
            videoPlayer.releaseVideos();
        if (audioPlayer != null)
            audioPlayer.releaseVideos();
        releaseTimers();
        // 销毁Media Codec
        GSYVideoType.disableMediaCodec();
    }

    @Override
    public void audioCancel() {
        PlayerLog.info("EmptyPlayer", "执行操作：audioCancel");

        // Releases the audio player but keeps audioUrl for a later audioPlay.
        if (null != audioPlayer)
            audioPlayer.releaseVideos();
    }

    @Override
    public void audioPause() {
        PlayerLog.info("EmptyPlayer", "执行操作：audioPlay");

        // There is nothing to pause until audioSetUrl has stored a URL.
        if (TextUtils.isEmpty(audioUrl)) return;

        if (null != audioPlayer)
            audioPlayer.onVideoPause();
    }

    @Override
    public void audioPlay() {
        PlayerLog.info("EmptyPlayer", "执行操作：play");
        if (null != audioPlayer) {
            // A pause at position 0 means playback never began, so the URL is started afresh
            // instead of resumed. Completed, failed and NORMAL players restart with auto-start on,
            // and playing, preparing or buffering players are left untouched.
            if (audioPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE) {
                // 恢复播放
                long position = audioPlayer.getGSYVideoManager().getCurrentPosition();
                PlayerLog.debug("EmptyPlayer", "play : currentPosition：" + position);
                if (position > 0) {
                    audioPlayer.clickStartIcon();
                } else {
                    audioPlayer.startPlay(audioUrl);
                }
            } else if (audioPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_AUTO_COMPLETE || audioPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_ERROR || audioPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_NORMAL) {
                // 播放完毕或发送错误，重新播放

                // 标记准备好就开始
                audioPlayer.setStartAfterPrepared(true);
                audioPlayer.startPlay(audioUrl);
            }
        }
    }

    @Override
    public void audioRate(float rate) {
        PlayerLog.info("EmptyPlayer", "执行操作：audioRate");
        if (null != audioPlayer) {
            // Rate 0 pauses the audio and negative rates are ignored. Unlike rate(), a positive
            // rate does not resume a paused audio player.
            if (rate == 0.0F) {
                audioPlayer.onVideoPause();
            } else if (rate > 0.0F) {
                audioPlayer.setSpeedPlaying(rate, false);
            }
        }
    }

    /**
     * 设置音频地址
     */
    @Override
    public void audioSetUrl(String url, boolean needPlay) {
        audioUrl = url;

        PlayerLog.info("EmptyPlayer", "执行操作：audioSetUrl");

        // 如果是直接播放，需要区分弹窗处理
        if (needPlay) {
            // With needPlay the URL starts playing as soon as it is prepared. Otherwise the player
            // is only set up and prepared, and it waits for audioPlay.
            if (null != audioPlayer) {
                audioPlayer.setStartAfterPrepared(true);
                audioPlayer.startPlay(url);
                return;
            }
        }

        // 重置播放器
        if (null != audioPlayer) {
            audioPlayer.setUp(url, true, "");
            audioPlayer.setStartAfterPrepared(false);
            audioPlayer.startPrepare();
        }
    }

    /**
     * 取消视频播放
     */
    @Override
    public void cancel() {
        PlayerLog.info("EmptyPlayer", "执行操作：cancel");

        // Releases only the video player; audioPlayer is untouched.
        if (null != videoPlayer)
            videoPlayer.releaseVideos();
    }

    /**
     * 执行播放
     */
    @Override
    public void play() {
        PlayerLog.info("EmptyPlayer", "执行操作：play");
        if (null != videoPlayer) {
            // Same state rules as audioPlay, using videoUrl.
            if (videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE) {
                // 恢复播放
                long position = videoPlayer.getGSYVideoManager().getCurrentPosition();
                PlayerLog.debug("EmptyPlayer", "play : currentPosition：" + position);
                if (position > 0) {
                    videoPlayer.clickStartIcon();
                } else {
                    videoPlayer.startPlay(videoUrl);
                }
            } else if (videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_AUTO_COMPLETE || videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_ERROR || videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_NORMAL) {
                // 播放完毕或发送错误，重新播放

                // 标记准备好就开始
                videoPlayer.setStartAfterPrepared(true);
                videoPlayer.startPlay(videoUrl);
            }
        }
    }

    /**
     * 速率调整
     *
     * @param rate 速率
     */
    @Override
    public void rate(float rate) {
        PlayerLog.info("EmptyPlayer", "执行操作：rate");
        if (null != videoPlayer) {
            // Example: rate(1.5) on a paused video first resumes through play() and then sets
            // speed 1.5, while rate(0) pauses; negative rates do nothing.
            if (rate == 0.0F) {
                pause();
            } else if (rate > 0.0F) {
                if (videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE) {
                    play();
                }
                videoPlayer.setSpeedPlaying(rate, false);
            }
        }
    }

    /**
     * 视频进度位置调整
     *
     * @param position 进度位置
     */
    @Override
    public void seek(float position) {
        PlayerLog.info("EmptyPlayer", "执行操作：seek");
        if (null == videoPlayer) return;

        // 加载中状态seek
        if (videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_NORMAL || videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PREPAREING) {
            // 清除上次的轮训任务
            cancelTimerTask(seekTask);

            // While the video is NORMAL or PREPAREING, the seek is held in this poller, which
            // checks every 30 ms and seeks once the state moves on. In any other state the else
            // branch seeks at once.
            seekTask = new TimerTask() {
                // Counts checks: 2000 checks at 30 ms are 60 s, the loading timeout.
                public int count = 0;

                @Override
                public void run() {

                    PlayerLog.debug("EmptyPlayer", "缓存状态下的seek，当前检测次数：" + count);
                    // 如果超过1分钟还没有缓冲好，则视为缓冲超时，退出播放
                    if (count > 2000) {
                        // Here cancel() is TimerTask.cancel, which stops this poller; it is not
                        // the outer cancel() that releases the video. The error status 6 is posted
                        // to the handler thread.
                        cancel();
                        PlayerLog.info("EmptyPlayer", "================取消轮训==============");
                        handler.post(this::sendError);
                    }

                    // 状态变化就取消定时任务，执行seek操作
                    count++;
                    // Any state other than NORMAL or PREPAREING, including ERROR, triggers the
                    // seek and ends the polling.
                    if (videoPlayer.getCurrentState() != GSYVideoView.CURRENT_STATE_NORMAL && videoPlayer.getCurrentState() != GSYVideoView.CURRENT_STATE_PREPAREING) {
                        PlayerLog.debug("EmptyPlayer", "================seek到某个位置==============：" + position);
                        videoPlayer.seekTo((long) position);
                        cancel();
                    }
                }

                private void sendError() {
                    if (null != callback) {
                        PlayerLog.info("EmptyPlayer", "================发送错误回调==============");
                        callback.updateVideoStatus(6);
                    }
                }
            };
            //加入定时任务，每30毫秒进行一次检测
            timer.schedule(seekTask, 0, 30);
        } else {
            // The float position is truncated toward zero, so 1500.9 becomes 1500.
            videoPlayer.seekTo((long) position);
        }
    }

    /**
     * 暂停任务
     */
    @Override
    public void pause() {
        PlayerLog.info("EmptyPlayer", "执行操作：pause");
        if (null != videoPlayer) {
            videoPlayer.onVideoPause();
        }
    }

    /**
     * 加载播放/执行准备操作
     *
     * @param url
     */
    @Override
    public void setUrl(String url) {
        // Unlike loadVideo, this starts playback as soon as preparation completes.
        videoUrl = url;
        videoPlayer.setStartAfterPrepared(true);
        videoPlayer.startPlay(videoUrl);
    }
}
