/*
 * Player for reviewing vlogs that adds tap-to-toggle play and pause, throttled seeking and a 10 ms
 * progress loop on top of EmptyPlayer. Toggling stays disabled until onPrepared or setPlayEnable
 * allows it. vlogSeekTo chooses a path by state: after completion it restarts playback and seeks
 * once prepared, and while preparing it waits for preparation. In any other state it seeks at once
 * through onPrepareOverSeek, which skips very small moves and delays seeks that come less than a
 * second apart. setStateAndUi hides the loading, start and pause-tip views, then shows the one the
 * new state needs.
 */
package com.cyvonex.vipenglish.h5media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import cn.com.cyvonex.vipenglish.media.R;

import com.cyvonex.vipenglish.media.callback.PreparedListener;

import unnamed.LogUtils;

public class VlogReviewPlayer extends EmptyPlayer {

    private static final String TAG = "VlogReviewPlayer";
    /**
     * Holds at most one pending post-prepare seek; each vlogSeekTo call removes the previous
     * listener, so only the latest target is applied.
     */
    private PreparedListener mCompletePrepareListener;
    /**
     * Main-thread handler that runs the delayed seek; mSeekAction is the runnable currently queued
     * on it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Time of the last sent or queued seek, used to keep real seeks at least a second apart.
     */
    private long mLastSeekTime;
    private Runnable mSeekAction;
    private boolean mShowPauseTips;                   //在onPause的时候是否需要显示遮罩的逻辑View
    /**
     * Stays false until preparation completes or setPlayEnable changes it, and it gates
     * vlogClickStart.
     */
    private boolean mPlayEnable =                     //是否允许播放
            false;
    private View mLoading;
    private View mStart;
    private View mPauseTips;

    public VlogReviewPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public VlogReviewPlayer(Context context) {
        super(context);
    }

    public VlogReviewPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.vlog_review_player;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        mLoading = findViewById(R.id.vlog_review_player_loading);
        mStart = findViewById(R.id.vlog_review_player_start);
        mPauseTips = findViewById(R.id.vlog_review_pause_tips);
    }

    public void vlogClickStart() {
        if (!mPlayEnable) {
            return;
        }
        // Only the playing and paused states toggle; in any other state a tap does nothing.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            try {
                onVideoPauseAndCancelSeekResume();
            } catch (Exception e) {
                e.printStackTrace();
            }
            setStateAndUi(CURRENT_STATE_PAUSE);
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            try {
                getGSYVideoManager().start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void vlogSeekTo(final long progress) {

        // A finished video must restart before it can seek, so the seek is attached to the next
        // prepare. The listener fires once and removes itself.
        if (getCurrentState() == CURRENT_STATE_AUTO_COMPLETE) {
            startPlayLogic();
            LogUtils.log(TAG, "mCompletePrepareListener  CURRENT_STATE_AUTO_COMPLETE ");
            if (mCompletePrepareListener != null)
                removePreparedListenerNow(mCompletePrepareListener);

            mCompletePrepareListener = new PreparedListener() {
                @Override
                public void onPrepared() {
                    LogUtils.log(TAG, "onPrepared mCompletePrepareListener  CURRENT_STATE_AUTO_COMPLETE ");
                    onPrepareOverSeek(progress);
                    removePreparedListener(this);
                }
            };
            addPreparedListenerNow(mCompletePrepareListener);
        } else if (getCurrentState() == CURRENT_STATE_PREPAREING) {
            if (mCompletePrepareListener != null) {
                removePreparedListenerNow(mCompletePrepareListener);
            }
            mCompletePrepareListener = new PreparedListener() {
                @Override
                public void onPrepared() {
                    LogUtils.log(TAG, "onPrepared from prepare");
                    onPrepareOverSeek(progress);
                    removePreparedListener(this);
                }
            };
            addPreparedListenerNow(mCompletePrepareListener);
        } else {
            // In any other state there is nothing to wait for: any pending post-prepare seek is
            // dropped and the seek is applied now.
            removePreparedListenerNow(mCompletePrepareListener);
            onPrepareOverSeek(progress);
        }
    }

    private void onPrepareOverSeek(long progress) {
        // A target of 0 is sent as 1 ms.
        if (progress == 0)
            progress = 1;

        // For example, while playing at 10,000 ms, a target of 10,200 differs by 200 ms and only
        // resumes playback without seeking.
        long currentSeekTime = System.currentTimeMillis();
        if (mSeekAction != null) {
            LogUtils.log(TAG, "移除之前的seek队列");
            mHandler.removeCallbacks(mSeekAction);
        }

        //如果处于播放、暂停状态, 并且与当前的播放进度间隔在一定范围内
        if ((getCurrentState() == CURRENT_STATE_PLAYING || getCurrentState() == CURRENT_STATE_PAUSE) && Math.abs(getCurrentPositionWhenPlaying() - progress) <= 300) {
            LogUtils.log(TAG, "直接执行onVideoResume ========================" + mDuration);
            onVideoResume(false);
        } else {
            //真正发送seek的时机
            LogUtils.log(TAG, "real seek to:" + progress);
            long finalProgress = progress;
            // For example, seeks at 0, 300 and 600 ms: the first is sent at once; the second
            // pauses playback and is queued; the third removes that queued seek and queues its own
            // for 1600 ms. Because the timestamp updates on every call, a steady drag keeps
            // deferring until it stops.
            if (currentSeekTime - mLastSeekTime > 1000) {
                seekTo(progress);
                onVideoResume(false);
                LogUtils.log(TAG, "直接发送seek:" + finalProgress + "   mDuration:" + mDuration);
            } else {
                onVideoPause();
                mSeekAction = () -> {
                    LogUtils.log(TAG, "post执行seek ========================" + "  mDuration:" + mDuration);
                    seekTo(finalProgress);
                    onVideoResume(false);
                };
                // The queued action resumes playback after seeking, which is why a pause request
                // must remove it first.
                mHandler.postDelayed(mSeekAction, 1000);
            }
            mLastSeekTime = currentSeekTime;
        }
    }

    public void onVideoPauseAndCancelSeekResume() {
        // Removing the queued seek stops it from resuming playback after this pause.
        if (mSeekAction != null) {
            mHandler.removeCallbacks(mSeekAction);
        }
        onVideoPause();
    }

    @Override
    public void seekTo(long progress) {
        super.seekTo(progress);
    }

    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Finishing preparation is what first lets vlogClickStart toggle playback.
        mPlayEnable = true;
    }

    @Override
    public void setStateAndUi(int state) {
        super.setStateAndUi(state);
        LogUtils.log(TAG, "state:" + state);
        // All three overlays are hidden first, so at most one is visible for the new state.
        mLoading.setVisibility(GONE);
        mStart.setVisibility(GONE);
        mPauseTips.setVisibility(GONE);

        if (state == CURRENT_STATE_PAUSE) {
            // Pausing also stops the progress loop.
            cancelProgressTimer();
            setPauseStateStartIcon();
        }
        else if (state == CURRENT_STATE_PLAYING_BUFFERING_START) {
            mLoading.setVisibility(VISIBLE);
        }
    }

    public void setPlayEnable(boolean playEnable) {
        this.mPlayEnable = playEnable;
        setPauseStateStartIcon();
    }

    public void setShowPauseTips(boolean showPauseTips) {
        this.mShowPauseTips = showPauseTips;
    }

    private void setPauseStateStartIcon() {
        // Acts only while paused. It shows the start icon when play is allowed, otherwise the
        // pause tips if they are enabled, otherwise neither.
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            mStart.setVisibility(GONE);
            mPauseTips.setVisibility(GONE);
            if (mPlayEnable) {
                mStart.setVisibility(VISIBLE);
            } else if (mShowPauseTips) {
                mPauseTips.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        LogUtils.log(TAG, "URL:" + url);
        return super.setUp(url, cacheWithPlay, title);
    }

    @Override
    public void cancelProgressTimer() {
        // Replaces the parent's timer with vlogProgressTask. Clearing mPostProgress also stops a
        // run that is already executing from posting itself again.
        mPostProgress = false;
        removeCallbacks(vlogProgressTask);
    }

    @Override
    public void startProgressTimer() {
        // Cancelling first keeps a single loop running when this is called repeatedly.
        cancelProgressTimer();
        mPostProgress = true;
        postDelayed(vlogProgressTask, 10);
    }

    /**
     * 进度回调
     */
    public Runnable vlogProgressTask = new Runnable() {
        @Override
        public void run() {
            // Reports position and duration on each 10 ms tick, but only while playing; the first
            // two arguments are always 0.
            if (mGSYVideoProgressListener != null && mCurrentState == CURRENT_STATE_PLAYING) {
                mGSYVideoProgressListener.onProgress(0, 0, getCurrentPositionWhenPlaying(), getDuration());
            }
            if (mPostProgress)
                postDelayed(this, 10);
        }
    };
}
