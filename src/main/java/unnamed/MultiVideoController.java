/*
 * Keeps one hidden EmptyPlayer per media tag inside a RelativeLayout, plus a separate audio
 * player, and reports their status, progress, buffering readiness and video size to an
 * IClassCallback. preloadInternal creates each player loaded and then paused. playMedia makes one
 * player current by attaching the shared listeners and showing it, while the others are detached,
 * hidden and paused but kept as a cache. prepareMedia stores a seek, preloads, waits for enough
 * buffer, then prunes the tags queued by cancelPreloadMedias. A lazily created Timer drives a
 * progress task posted to the constructing thread's handler, and PlayerStateListener turns player
 * states into numeric status codes.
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
import android.widget.RelativeLayout;

import cn.com.cyvonex.vipenglish.media.R;

import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYVideoView;
import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYVideoViewBridge;
import com.cyvonex.vipenglish.h5media.player.EmptyPlayer;
import com.cyvonex.vipenglish.h5media.protocol.IClassCallback;
import com.cyvonex.vipenglish.media.callback.BufferingUpdateListener;
import com.cyvonex.vipenglish.media.callback.OnStateListener;
import com.cyvonex.vipenglish.media.callback.PreparedListener;
import com.cyvonex.vipenglish.media.callback.RenderViewListener;
import com.cyvonex.vipenglish.media.callback.WifiDialogListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 多视频播放器
 */
public class MultiVideoController extends BaseMediaPlayer2 {
    /**
     * Every child is cast to EmptyPlayer in playMedia and releaseCachedPlayers, so adding any
     * other view type here would throw ClassCastException.
     */
    public final RelativeLayout playerContainer;//保存视频的容器
    /**
     * Sits outside playerContainer, so cancel, releaseCachedPlayers and the cancel list never
     * touch it.
     */
    public final EmptyPlayer audioPlayer;
    /**
     * The progress task posts here, so callback time updates run on the constructing thread
     * instead of the Timer thread.
     */
    public final Handler mainHandler;
    public final Context context;
    public final View blackView;
    /**
     * Set only by attachPlayer; cancel and releaseCachedPlayers remove views but leave this
     * reference unchanged.
     */
    public EmptyPlayer currentPlayer;
    /**
     * Created on demand by getTimer and dropped by stopTimers, so a stopped controller gets a
     * fresh Timer the next time progress starts.
     */
    public Timer timer;
    public TimerTask progressTask;
    public String audioUrl;
    public IClassCallback callback;
    /**
     * Written by prepareMedia and cleared only by reset; in playMedia a stored value overrides the
     * seek argument for that tag.
     */
    public Map<String, Long> seekPositions = new HashMap<>();//存储seek记录，便于二次播放自动seek
    /**
     * Divides the progress period and is reapplied whenever the media player enters PLAYING; rate
     * treats 0 as pause.
     */
    public float speed = 1.0f;
    /**
     * Becomes false after the first playMedia call, and from then on resuming a paused player with
     * seek > 0 suppresses one buffering notification.
     */
    public boolean firstPlay = true;
    /**
     * Tags wait here until the next prepareMedia, where cancelPendingMedia releases them.
     */
    public List<String> cancelList = new ArrayList<>();
    /**
     * The four listeners are built once in setupMediaListeners and handed to whichever player
     * attachPlayer binds.
     */
    public PlayerStateListener stateListener;
    public EmptyVideoAllCallBack videoCallback;
    public RenderViewListener renderListener;
    public WifiDialogListener wifiListener;


    /**
     * The parent is emptied before the layout is inflated into it, and bindCallback runs last
     * because setupAudioPlayer needs audioPlayer to be assigned already.
     */
    public MultiVideoController(Context context, ViewGroup parent, IClassCallback listener) {
        this.context = context;
        parent.removeAllViews();
        View rootView = LayoutInflater.from(context).inflate(R.layout.dk_media_fragment_multi_player, parent);
        blackView = rootView.findViewById(R.id.multi_black_view);
        audioPlayer = rootView.findViewById(R.id.empty_player_audio);
        playerContainer = rootView.findViewById(R.id.multi_player_parent);
        audioPlayer.setTag("audio");
        audioPlayer.setPlayPosition(1);
        audioPlayer.isClearScreenOn(false);
        audioPlayer.setShowErrorDialog(false);
        audioPlayer.setIgnoreWifiDialog(true);
        // Looper.myLooper() is null on a thread without a looper, so the controller must be built
        // on a looper thread such as the UI thread.
        mainHandler = new Handler(Looper.myLooper());//获得当前线程的Looper
        bindCallback(listener);
    }

    //通知视频宽高
    private void notifyVideoInfo(int videoWidth, int videoHeight) {
        if (null != callback) {
            callback.videoInfo(videoWidth, videoHeight);
        }
    }

    /**
     * A new TimerTask is built each time because a cancelled TimerTask cannot be scheduled again;
     * cancelling the old one first keeps a single progress task on the shared Timer.
     */
    public final void startProgressTimer() {
        cancelTask(progressTask);

        progressTask = new TimerTask() {
            @Override
            public void run() {
                mainHandler.post(() -> {
                    // Each tick checks the state, so a paused or buffering player produces no time
                    // updates even while the task keeps running.
                    if (getCurrentPlayer() != null && getCurrentPlayer().getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING) {
                        GSYVideoViewBridge gsyVideoViewBridge = getCurrentPlayer().getGSYVideoManager();
                        callback.updateMediaTime(gsyVideoViewBridge.getCurrentPosition(),
                                gsyVideoViewBridge.getDuration(), currentPlayer.getUrl());
                        PlayerLog.debug("EmptyPlayer", "gsyVideoManager.getCurrentPosition():" +
                                gsyVideoViewBridge.getCurrentPosition() + "  getUrl:" + currentPlayer.getUrl());
                    }
                });
            }
        };

        // At speed 2.0 the period is 250 / 2 = 125 ms, and at 0.5 it is 500 ms; zero or negative
        // speeds keep 250. The int cast needs speed of at most 250 for the period to stay
        // positive.
        int period = 250;
        //如果是倍数播放器，调整刷新时间
        if (speed > 0) {
            period = (int) (period / speed);
        }
        // A delay of 0 sends the first update at once instead of after one period.
        getTimer().schedule(progressTask, 0, period);
    }

    /**
     * canControl hands this controller to the callback. Each call builds new listener objects,
     * while players attached earlier keep the previous ones until attachPlayer runs on them again.
     */
    public final void bindCallback(IClassCallback listener) {
        this.callback = listener;
        this.callback.canControl(this);
        setupMediaListeners();
        setupAudioPlayer();
    }

    /**
     * 播放的时候，为player绑定一些监听
     */
    public final void attachPlayer(EmptyPlayer newPlayer) {
        // Because the state listener and prepared callback report currentPlayer's URL,
        // currentPlayer must change together with the listener binding.
        this.currentPlayer = newPlayer;
        newPlayer.setStatusListener(stateListener);//监听视频播放的状态
        newPlayer.addVideoAllCallBack(videoCallback);
        newPlayer.setRenderViewListener(renderListener);//监听窗口宽高
        newPlayer.setWifiDialogListener(wifiListener);//监听移动网络弹窗
    }

    /**
     * 视频准备就绪后，根据情况进行seek
     */
    public final void seekWhenPrepared(String tag, final long seek) {
        // Returns quietly when no player has this tag. A player still idle or preparing is handled
        // in a one-shot prepared listener, so getLimitPercent reads the duration only after
        // preparation.
        final EmptyPlayer player = playerContainer.findViewWithTag(tag);
        if (null == player) {
            return;
        }
        if (player.getCurrentState() == GSYVideoView.CURRENT_STATE_NORMAL || player.getCurrentState() == GSYVideoView.CURRENT_STATE_PREPAREING) {
            PlayerLog.debug("EmptyPlayer", "addPreparedListener yes");
            player.addPreparedListener(new PreparedListener() {
                @Override
                public void onPrepared() {
                    PlayerLog.debug("EmptyPlayer", "addPreparedListener over");
                    //当视频就绪的时候，再监听缓存情况
                    setBufferListener(player, getLimitPercent(player, seek));
                    //去除监听，以免重复执行
                    player.removePreparedListener(this);
                }
            });
        } else {
            PlayerLog.debug("EmptyPlayer", "addPreparedListener no");
            //直接监听缓存情况
            setBufferListener(player, getLimitPercent(player, seek));
        }
    }

    /**
     * 作为正在播放的播放器的配置
     */
    public final void configureForPlayback(EmptyPlayer player) {
        // Differs from configureForPreload only in letting the player raise the mobile-network
        // dialog, which wifiListener forwards to the callback.
        player.setShowErrorDialog(false);
        player.setIgnoreWifiDialog(false);//对于移动网络，播放器自己判断，并使用提醒框架
        player.setWifiDialogAllowPlay(false);
    }


    @Override
    public void audioCancel() {
        // audioUrl is kept, so a later audioPlay restarts the same source.
        PlayerLog.info("EmptyPlayer", "执行 audioCancel 协议");
        if (null != audioPlayer) {
            audioPlayer.releaseVideos();
        }
    }

    @Override
    public void audioPlay() {
        PlayerLog.info("EmptyPlayer", "执行 audioPlay 协议");
        // Does nothing until audioSetUrl has stored a URL.
        if (!TextUtils.isEmpty(audioUrl) && null != audioPlayer) {
            audioPlayer.setStartAfterPrepared(true);
            audioPlayer.startPlay(audioUrl);
        }
    }

    @Override
    public void audioSetUrl(String tag, boolean isAutoPlay) {
        // The tag is used directly as the audio URL. Auto-play starts at once, otherwise the
        // player is set up and prepared without starting; both branches record audioUrl for
        // audioPlay.
        PlayerLog.info("EmptyPlayer", "执行 audioSetUrl 协议 tag:" + tag);
        if (isAutoPlay) {
            if (null != audioPlayer) {
                audioPlayer.setStartAfterPrepared(true);
                audioPlayer.startPlay(tag);
                audioUrl = tag;
            }
        } else {
            if (null != audioPlayer) {
                audioPlayer.setUp(tag, true, "");
                audioPlayer.setStartAfterPrepared(false);
                audioPlayer.startPrepare();
                audioUrl = tag;
            }
        }
    }

    @Override
    public void cancel() {
        PlayerLog.info("EmptyPlayer", "执行 cancel 协议 tag:"
                + (getCurrentPlayer() != null ? getCurrentPlayer().getTag() : null));
        // Releases and removes the current player view, so a later playMedia for the same tag has
        // to preload it again.
        if (getCurrentPlayer() != null) {
            getCurrentPlayer().releaseVideos();
            if (currentPlayer != null) {
                playerContainer.removeView(currentPlayer);
            }
        }
    }

    @Override
    public void cancelPreloadMedias(String[] mediaTags) {
        PlayerLog.info("EmptyPlayer", "执行 cancelPreloadMedias 协议");
        // Nothing is released here; tags are queued without duplicates and released by
        // cancelPendingMedia during the next prepareMedia.
        if (null == mediaTags || mediaTags.length == 0) {
            return;
        }
        //添加进入队列，等待视频播放释放
        for (String tag : mediaTags) {
            PlayerLog.debug("EmptyPlayer", "新增cancelPreloadMedias:" + tag);
            if (!cancelList.contains(tag)) {
                cancelList.add(tag);
            }
        }
        logCacheState();
    }

    /**
     * Example: cancelList [a, b, c], current player a, tag b: the player for c is released and
     * removed, and the list becomes [a, b]. Tags with no player in the container are simply
     * dropped, and the current and about-to-play tags stay queued for a later pass.
     */
    public final void cancelPendingMedia(String tag) {
        String current = null;
        String cancel = null;
        final EmptyPlayer preparePlayer = playerContainer.findViewWithTag(tag);
        for (String url : cancelList) {
            final EmptyPlayer empty = playerContainer.findViewWithTag(url);
            if (null != empty) {

                if (currentPlayer == empty) {
                    PlayerLog.debug("EmptyPlayer", "cancelmeida: no 当前视频" + url);
                    current = url;
                } else {//待播放的视频
                    if (preparePlayer == empty) {
                        PlayerLog.debug("EmptyPlayer", "cancelmeida: no 准备播放的视频" + url);
                        cancel = url;
                    } else {
                        PlayerLog.debug("EmptyPlayer", "cancelmeida:" + url);
                        empty.releaseVideos();
                        playerContainer.removeView(empty);
                    }
                }
            }
        }

        // The list is rebuilt, not filtered in place, which avoids changing it while the loop
        // above iterates it.
        cancelList.clear();

        if (null != current) {
            cancelList.add(current);
        }

        if (null != cancel) {
            cancelList.add(cancel);
        }
        logCacheState();
    }

    public final void cancelTask(TimerTask task) {
        if (null != task) {
            task.cancel();
        }
    }

    /**
     * Timer.cancel ends the Timer thread, and nulling the field lets getTimer create a working
     * Timer afterwards.
     */
    public final void stopTimers() {
        cancelTask(progressTask);

        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDestroy() {
        if (null != audioPlayer) {
            audioPlayer.releaseVideos();
        }

        releaseCachedPlayers();
        stopTimers();
        MediaCache.cache.clear();
    }

    /**
     * Reverses attachPlayer so a hidden player's state changes and size changes are not reported
     * as if they came from the current player.
     */
    public final void detachPlayer(EmptyPlayer newPlayer) {
        newPlayer.setStatusListener(null);
        newPlayer.clearVideoCallBack();
        newPlayer.setRenderViewListener(null);//监听窗口宽高
        newPlayer.setWifiDialogListener(null);
    }

    @Override
    public void pause() {
        PlayerLog.info("EmptyPlayer", "执行 pause 协议");
        if (getCurrentPlayer() != null) {
            getCurrentPlayer().onVideoPause();
        }
    }

    @Override
    public void play() {
        PlayerLog.info("EmptyPlayer", "执行 play 协议 tag:"
                + (getCurrentPlayer() != null ? getCurrentPlayer().getTag() : null));
        if (getCurrentPlayer() == null) return;
        if (getCurrentPlayer().getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE) {
            long seek = getCurrentPlayer().getGSYVideoManager().getCurrentPosition();
            PlayerLog.info("EmptyPlayer", "play : currentPosition：" + seek);
            if (seek > 0) {
                getCurrentPlayer().clickStartIcon();
            } else {
                if (!TextUtils.isEmpty(getCurrentPlayer().getUrl())) {
                    getCurrentPlayer().startPlayLogic();
                }
            }
        }
    }

    @Override
    public void playMedia(String tag, long seek) {
        PlayerLog.info("EmptyPlayer", "执行 playMedia 协议");
        blackView.setVisibility(View.INVISIBLE);
        // Every child is visited: the target is shown and started, and all others are detached,
        // hidden and paused but left in the container as cache.
        int childCount = playerContainer.getChildCount();
        EmptyPlayer targetPlayer = playerContainer.findViewWithTag(tag);
        if (targetPlayer != null) {
            for (int i = 0; i < childCount; i++) {
                EmptyPlayer child = (EmptyPlayer) playerContainer.getChildAt(i);
                if (child == targetPlayer) {

                    PlayerLog.debug("EmptyPlayer", "playmedia time:" + seek);
                    // Example: after prepareMedia("x", 5000), calling playMedia("x", 0) still
                    // seeks to 5000.
                    Long savedSeek = seekPositions.get(tag);
                    if (null != savedSeek) {
                        seek = savedSeek;
                    }
                    PlayerLog.debug("EmptyPlayer", "playMedia:当前选中播放的buffer:" + targetPlayer.getBuffterPoint() + "seek:" + seek + "  url:" + targetPlayer.getTag());

                    //显示当前player
                    attachPlayer(child);
                    configureForPlayback(child);
                    child.setVisibility(View.VISIBLE);

                    // Players from preloadInternal are normally paused, so this branch seeks and
                    // resumes. A player still preparing gets its seek on start, and an idle one
                    // starts fresh. A player already playing only gets its listeners and
                    // visibility.
                    if (child.getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE) {
                        child.seekTo(seek);
                        if (seek > 0) {
                            // The seek delay only matters from the second playMedia on, and
                            // PlayerStateListener then swallows the single buffering-start event
                            // that the seek causes.
                            if (firstPlay) {
                                //首次播放，跳过
                                PlayerLog.debug("EmptyPlayer", "setPostLoadingDelayOnce 第一次播放，跳过:" + seek);
                            } else {
                                //非第一次播放，如果seek>0，延迟loading状态
                                PlayerLog.debug("EmptyPlayer", "setPostLoadingDelayOnce 两次以上播放，执行:" + seek);
                                child.setPostLoadingDelayOnce(true);
                            }
                        }
                        child.clickStartIcon();
                        PlayerLog.debug("EmptyPlayer", "playMedia:clickStartIcon");
                    } else if (child.getCurrentState() == GSYVideoView.CURRENT_STATE_PREPAREING) {
                        child.setSeekOnStart(seek);
                        child.onVideoResume();
                        PlayerLog.debug("EmptyPlayer", "playMedia:onVideoResume");
                    } else if (child.getCurrentState() != GSYVideoView.CURRENT_STATE_PLAYING) {
                        child.setSeekOnStart(seek);//需要在startPlay之前设置Seek属性
                        child.startPlayLogic();
                        PlayerLog.debug("EmptyPlayer", "playMedia:startPlayLogic");
                    }

                    //如果view宽高已经准备即绪，那么需要主动回调通知外部
                    if (child.isPrepared() && child.getRenderView() != null) {
                        View renderView = child.getRenderView();
                        if (null != callback) {
                            callback.videoInfo(renderView.getWidth(), renderView.getHeight());
                        }
                    }

                } else {
                    PlayerLog.debug("EmptyPlayer", "playMedia:其他的buffer:" + child.getBuffterPoint() + "  url:" + child.getTag());
                    detachPlayer(child);
                    child.setVisibility(View.INVISIBLE);
                    // Hidden players go back to the no-dialog preload settings, so only the
                    // visible player can ask about mobile data.
                    configureForPreload(child);
                    //停止其他视频播放
                    child.onVideoPause();
                }
            }
        } else {
            PlayerLog.debug("EmptyPlayer", "playMedia:没有找到缓存的播放器，先执行preload方式");
            preloadInternal(new String[]{tag}, true, seek);
            playMedia(tag, seek);
        }
        firstPlay = false;
    }

    @Override
    public void preloadMedias(String[] mediaTags) {
        PlayerLog.info("EmptyPlayer", "执行 preloadMedias 协议");
        preloadInternal(mediaTags, false, 0L);
    }

    @Override
    public void prepareMedia(String tag, long seek) {
        PlayerLog.info("EmptyPlayer", "执行 prepareMedia 协议");
        String[] mediaTags = new String[1];
        mediaTags[0] = tag;
        PlayerLog.debug("EmptyPlayer", "prepareMedia:" + tag + "  time:" + seek);
        //缓存seek
        seekPositions.put(tag, seek);
        //预加载
        preloadInternal(mediaTags, false, seek);
        //当mediaPlayer准备完毕的时候，做主动seek
        seekWhenPrepared(tag, seek);
        //取消等待列表中的其他视频
        cancelPendingMedia(tag);
    }

    /**
     * 缓冲监听
     */
    public final void setBufferListener(final EmptyPlayer player, final float limitPercent) {
        int bufferPoint = player.getBuffterPoint();
        PlayerLog.debug("EmptyPlayer", "setBufferListener bufferPoint:" + bufferPoint);

        if (bufferPoint > limitPercent) {//已经到达了缓冲指定的百分比
            PlayerLog.debug("EmptyPlayer", "media ready");
            callback.mediaReady(player.getUrl());
        } else {
            player.setBufferingUpdateListener(new BufferingUpdateListener() {
                @Override
                public void onUpdate(int percent) {
                    PlayerLog.debug("EmptyPlayer", "onUpdate percent:" + percent);
                    if (callback != null && percent >= limitPercent) {
                        PlayerLog.trace("EmptyPlayer", "media ready");
                        callback.mediaReady(player.getUrl());
                        player.setBufferingUpdateListener(null);//销毁监听
                    }
                }

                @Override
                public void onBufferEnd() {
                    PlayerLog.trace("EmptyPlayer", "onBufferEnd");
                    if (callback != null) {
                        callback.mediaReady(player.getUrl());
                        player.setBufferingUpdateListener(null);//销毁监听
                    }
                }

                @Override
                public void onError() {
                    PlayerLog.debug("EmptyPlayer", "onError");
                    if (callback != null) {
                        callback.mediaReady(null);
                    }
                }
            });
        }
    }

    /**
     * 根据当前视频的时间点，获得缓冲多少百分比才能播放
     */
    public final float getLimitPercent(EmptyPlayer player, long seek) {
        long duration = player.getDuration();//总长
        // With a duration of 0 the float division gives Infinity (capped to 99) or, for seek 0,
        // NaN. A NaN limit never satisfies either comparison, so only onBufferEnd reports
        // readiness.
        float limitPercent = 100L * seek * 1f / duration + 5;
        PlayerLog.trace("EmptyPlayer", "getLimitPercent:" + limitPercent + "   time:" + seek + "  duration:" + duration);
        return limitPercent > 99 ? 99 : limitPercent;
    }

    public final Timer getTimer() {
        if (null == timer) {
            timer = new Timer();
        }
        return timer;
    }

    @Override
    public void rate(float scale) {
        PlayerLog.info("EmptyPlayer", "执行 rate 协议 tag:"
                + (getCurrentPlayer() != null ? getCurrentPlayer().getTag() : null));
        speed = scale;
        //重启计时器
        startProgressTimer();

        if (getCurrentPlayer() != null) {
            if (scale == 0) {
                pause();
            } else if (scale > 0) {
                // Resuming first means setSpeedPlaying acts on a running player.
                // PlayerStateListener also reapplies the speed when PLAYING arrives.
                if (getCurrentPlayer().getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE) {
                    play();
                }
                getCurrentPlayer().setSpeedPlaying(scale, false);
            }
        }
    }

    @Override
    public void reset() {
        if (getCurrentPlayer() != null) {
            releaseCachedPlayers();
        }
        seekPositions.clear();
    }

    public final void releaseCachedPlayers() {
        if (playerContainer != null) {
            // Removal happens after the loop, so the child count stays stable while each player is
            // released.
            for (int i = 0; i < playerContainer.getChildCount(); i++) {
                EmptyPlayer player = (EmptyPlayer) playerContainer.getChildAt(i);
                player.releaseVideos();
            }
            playerContainer.removeAllViews();
        }
    }

    public final EmptyPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    @Override
    public void seek(float time) {
        final EmptyPlayer videoPlayer = getCurrentPlayer();
        if (videoPlayer == null) {
            PlayerLog.info("EmptyPlayer", "执行 seek 协议 tag: videoPlayer null");
            return;
        }
        PlayerLog.info("EmptyPlayer", "执行 seek 协议 tag:" + videoPlayer.getTag());
        if (videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_NORMAL || videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PREPAREING) {
            videoPlayer.setSeekOnStart((long) time);
        } else {
            if (time == 0) {
                videoPlayer.startPlayLogic();
                PlayerLog.info("EmptyPlayer", "多视频seek到0,为了防止seek错误，直接startPlayLogic开始播放");
            } else {
                videoPlayer.seekTo((long) time);
            }
        }
    }

    /**
     * 音频播放器
     */
    public final void setupAudioPlayer() {
        PlayerStateListener audioPlayerStateListener = new PlayerStateListener(PlayerStateListener.TYPE_AUDIO);

        EmptyVideoAllCallBack preparedCallback = new EmptyVideoAllCallBack() {
            @Override
            public void onPrepared(String tag, Object... params) {
                if (null != callback) {
                    callback.updateAudioStatus(1, audioPlayer.getUrl());
                }
            }
        };
        audioPlayer.addVideoAllCallBack(preparedCallback);
        audioPlayer.setStatusListener(audioPlayerStateListener);
        audioPlayer.setPlayTag("single_audio");
        audioPlayer.setPlayPosition(1);
        //关闭移动数据网络弹框
        configureForPreload(audioPlayer);
    }

    /**
     * 初始化一些监听
     */
    public final void setupMediaListeners() {
        //管理播放视频的状态变化
        stateListener = new PlayerStateListener(PlayerStateListener.TYPE_MEDIA);

        //视频播放的响应
        videoCallback = new EmptyVideoAllCallBack() {
            @Override
            public void onPrepared(String tag, Object... params) {
                //播放器已经准备就绪，可以播放
                if (null != callback) {
                    callback.updateMediaStatus(1, currentPlayer.getUrl());
                }
            }
        };

        //视频播放器的宽高变动
        renderListener = this::notifyVideoInfo;

        //WiFi弹窗监听
        wifiListener = new WifiDialogListener() {

            @Override
            public void showDialog(Dialog dialog) {
                callback.showWifiDialog(dialog);
            }

            @Override
            public void dismissDialog(boolean sameUrl) {
                callback.dismissWifiDialog(sameUrl);
            }
        };


    }

    /**
     * 当播放器播放状态改变的时候，做出改变
     */
    public class PlayerStateListener implements OnStateListener {
        public static final int TYPE_MEDIA = 0;
        public static final int TYPE_AUDIO = 1;
        public final int type;

        public PlayerStateListener(int type) {
            this.type = type;
        }

        @Override
        public void setState(int state) {
            PlayerLog.trace("EmptyPlayer", "state:" + state + " type:" + type + "  tag:"
                    + (getCurrentPlayer() != null ? getCurrentPlayer().getTag() : null));
            switch (state) {
                case GSYVideoView.CURRENT_STATE_NORMAL:
                    if (type == TYPE_MEDIA) {
                        // Only the progress updates stop; no status is sent for this state.
                        cancelTask(progressTask);
                    }
                    break;
                case GSYVideoView.CURRENT_STATE_PREPAREING:
                    if (type == TYPE_MEDIA) {
                        callback.updateMediaStatus(2, currentPlayer.getUrl());
                    } else if (type == TYPE_AUDIO) {
                        callback.updateAudioStatus(2, audioPlayer.getUrl());
                    }
                    break;
                case GSYVideoView.CURRENT_STATE_PLAYING:
                    if (type == TYPE_MEDIA) {
                        // A positive stored speed is applied again each time playback starts, so a
                        // rate set before preparation still takes effect.
                        if (speed > 0) {
                            getCurrentPlayer().setSpeedPlaying(speed, false);
                        }
                        // The progress timer starts again on every entry into PLAYING, because
                        // pause does not stop it but completion and error cancel it.
                        callback.updateMediaStatus(3, currentPlayer.getUrl());
                        startProgressTimer();
                    } else {
                        callback.updateAudioStatus(3, audioPlayer.getUrl());
                    }
                    break;
                case GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START:
                    if (type == TYPE_MEDIA) {
                        // The flag is set by setPostLoadingDelayOnce(true) in playMedia; one
                        // buffering start is swallowed and the flag is cleared, so later buffering
                        // is reported again.
                        if (getCurrentPlayer().isDelayLoadingStatus()) {
                            //seek过程中遇到缓冲状态，不通知外部
                            getCurrentPlayer().setPostLoadingDelayOnce(false);
                            PlayerLog.debug("EmptyPlayer", "setPostLoadingDelayOnce 忽略本次发送的seek缓存事件");
                        } else {
                            callback.updateMediaStatus(2, currentPlayer.getUrl());
                        }
                    } else {
                        callback.updateAudioStatus(2, audioPlayer.getUrl());
                    }
                    break;
                case GSYVideoView.CURRENT_STATE_PAUSE:
                    if (type == TYPE_MEDIA) {
                        callback.updateMediaStatus(4, currentPlayer.getUrl());
                    } else {
                        callback.updateAudioStatus(4, audioPlayer.getUrl());
                    }
                    break;
                case GSYVideoView.CURRENT_STATE_AUTO_COMPLETE:
                    if (type == TYPE_MEDIA) {
                        // A final time update with position equal to duration lets the callback
                        // show the end before status 5 arrives and progress stops.
                        long duration = getCurrentPlayer().getGSYVideoManager().getDuration();
                        PlayerLog.debug("EmptyPlayer", "CURRENT_STATE_AUTO_COMPLETE  duration:" + duration);
                        //刷新当前的时间
                        callback.updateMediaTime(duration, duration, getCurrentPlayer().getUrl());
                        callback.updateMediaStatus(5, currentPlayer.getUrl());
                        cancelTask(progressTask);
                    } else {
                        callback.updateAudioStatus(5, audioPlayer.getUrl());
                    }
                    break;
                case GSYVideoView.CURRENT_STATE_ERROR:
                    if (type == TYPE_MEDIA) {
                        callback.updateMediaStatus(6, currentPlayer.getUrl());
                        cancelTask(progressTask);
                    } else {
                        callback.updateAudioStatus(6, audioPlayer.getUrl());
                    }
                    break;
                default:
                    if (type == TYPE_MEDIA) {
                        callback.updateMediaStatus(-1, currentPlayer.getUrl());
                    } else {
                        callback.updateAudioStatus(-1, audioPlayer.getUrl());
                    }
                    break;
            }
        }
    }


    /**
     * 作为缓冲播放器的配置
     */
    public final void configureForPreload(EmptyPlayer player) {
        player.setShowErrorDialog(false);
        player.setIgnoreWifiDialog(true);//作为缓冲播放器，不产生多余的流量和流量错误弹窗
        player.setWifiDialogAllowPlay(false);
    }

    /**
     * 预加载逻辑
     */
    public final void preloadInternal(String[] mediaTags, boolean useProxy, long seek) {
        for (int i = 0; i < mediaTags.length; i++) {

            final EmptyPlayer cachePlayer = playerContainer.findViewWithTag(mediaTags[i]);
            if (cachePlayer != null) {
                PlayerLog.debug("EmptyPlayer", "preloadMedias:已经preload过，仅做seek处理:" + i + mediaTags[i]);
                if (cachePlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_NORMAL ||
                        cachePlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PREPAREING) {
                    cachePlayer.setSeekOnStart(seek);
                    PlayerLog.debug("EmptyPlayer", "preloadMedias setSeekOnStart:" + seek);
                } else {
                    cachePlayer.seekTo(seek);
                    PlayerLog.debug("EmptyPlayer", "preloadMedias seekTo:" + seek);
                }
            } else {
                PlayerLog.debug("EmptyPlayer", "preloadMedias:初始化一个播放器" + mediaTags[i]);

                final EmptyPlayer emptyPlayer = new EmptyPlayer(context);

                emptyPlayer.setLayoutParams(new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                emptyPlayer.setVisibility(View.VISIBLE);
                emptyPlayer.setKeepLastFrame(true);
                configureForPreload(emptyPlayer);

                String tag = mediaTags[i];
                emptyPlayer.setTag(tag);
                emptyPlayer.setPlayTag(tag);

                // playMedia passes true so the newly created player is already current when the
                // recursive call finds it.
                if (useProxy) {
                    //新创建的播放器，直接绑定为当前播放器
                    attachPlayer(emptyPlayer);

                }

                emptyPlayer.setUp(tag, true, "");

                if (mediaTags.length == 1) {//播放时候，顺带带上seek参数
                    emptyPlayer.setSeekOnStart(seek);
                    PlayerLog.debug("EmptyPlayer", "new preloadMedias setSeekOnStart:" + seek);

                }
                emptyPlayer.startPlayLogic();
                emptyPlayer.onVideoPause();

                // Index 0 puts the newest player first in drawing order, behind those added
                // earlier; playMedia's visibility changes decide which one is seen.
                playerContainer.addView(emptyPlayer, 0);
            }
        }
    }

    /**
     * 打印缓存状态
     */
    public final void logCacheState() {
        PlayerLog.debug("EmptyPlayer", "=============start start start 当前剩余缓存数:" + playerContainer.getChildCount() + "  =============");
        for (int i = 0; i < playerContainer.getChildCount(); i++) {
            PlayerLog.debug("EmptyPlayer", "缓存" + i + ":" + playerContainer.getChildAt(i).getTag());
        }
        for (int i = 0; i < cancelList.size(); i++) {
            PlayerLog.debug("EmptyPlayer", "取消列表" + i + ":" + cancelList.get(i));
        }
        int i = 0;
        for (Map.Entry<String, ?> entry : MediaCache.cache.entrySet()) {
            PlayerLog.debug("EmptyPlayer", "key:" + i + ":" + entry.getKey());
            i++;
        }

        PlayerLog.debug("EmptyPlayer", "=============end end end当前剩余缓存数:" + playerContainer.getChildCount() + "  =============");
    }
}
