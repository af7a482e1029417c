/*
 * Abstract player view on top of GSYVideoView that connects the layout's controls to playback.
 * init inflates the subclass layout, finds the controls by id, and registers this view as the
 * click, touch and seek-bar listener. Taps, drags and button clicks then act on mCurrentState and
 * on the manager from getGSYVideoManager, while subclasses supply the visible layouts through
 * hooks such as onClickUiToggle and hideAllWidget. Two Runnables posted on this view drive the 300
 * ms progress refresh and the auto-hide of the controls. Full screen moves this same view into
 * android.R.id.content, and backFromFull returns it to its saved parent, index and layout params.
 */
package com.cyvonex.vipenglish.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvonex.vipenglish.R;
import com.cyvonex.vipenglish.gsyvideoplayer.utils.CommonUtil;

import java.io.File;
import java.util.Map;

/**
 * The player's controls: start button, seek bar and times, cover, back and full-screen buttons,
 * taps and horizontal drags on the surface (seek), the progress ticker, and full screen (the view
 * moves into the activity's content and back).
 */
public abstract class GSYBaseVideoPlayer extends GSYVideoView implements View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    protected View mStartButton;
    protected SeekBar mProgressBar;
    protected ImageView mFullscreenButton;
    /**
     * -1 means unset; the getters fall back to the built-in drawables for any value not above 0.
     */
    protected int mEnlargeImageRes = -1;
    protected int mShrinkImageRes = -1;
    protected ImageView mBackButton;
    protected ImageView mLockScreen;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected TextView mTitleTextView;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mThumbImageViewLayout;
    protected View mThumbImageView;
    protected View mLoadingProgressBar;
    protected GestureDetector mGestureDetector;

    /**
     * Delay in ms before the auto-hide task runs; init sets it to 2500.
     */
    protected int mDismissControlTime;
    /**
     * Position in ms when a horizontal drag was recognized; the seek target is an offset from it.
     */
    protected long mDownPosition;
    /**
     * Seek target computed during the drag and applied on ACTION_UP.
     */
    protected long mSeekTimePosition;
    protected float mDownX;
    protected float mDownY;
    /**
     * While true, progress ticks leave the bar's primary progress alone.
     */
    protected boolean mTouchingProgressBar;
    /**
     * True while the user holds the seek bar thumb. Ticks then skip the bar and the time text
     * entirely, so the thumb is not pulled back.
     */
    protected boolean mHadSeekTouch;
    /**
     * Set once a drag is judged horizontal; while it is set, a single tap does not toggle the
     * controls.
     */
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    /**
     * True from ACTION_DOWN until the 30 px threshold is first crossed, so the drag direction is
     * decided once per gesture.
     */
    protected boolean mFirstTouch;
    /**
     * When true, entering full screen hides the navigation keys.
     */
    protected boolean mHideKey;
    protected boolean mShowVKey;
    protected boolean mShowFullAnimation;
    protected boolean mLockLand;
    protected boolean mAutoFullWithSize;
    /**
     * Keeps progressTask reposting itself. cancelProgressTimer clears it, so a tick that is
     * already running ends the chain.
     */
    protected boolean mPostProgress;
    protected boolean mIsTouchWiget = true;
    protected boolean mShowPauseCover;

    /**
     * Where the view stood before full screen: its parent, its index there and its layout params,
     * all restored by backFromFull. The parent is null while inline and after returning.
     */
    private ViewGroup mNormalParent;
    private int mNormalIndex;
    private ViewGroup.LayoutParams mNormalParams;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Only playing and pause refresh the bar. In other states the task keeps ticking
            // without drawing until it is cancelled.
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                setTextAndProgress(0, false);
            }
            if (mPostProgress) {
                postDelayed(this, 300);
            }
        }
    };

    /**
     * Even if the timer fires late, the controls stay up in the normal, error and complete states,
     * because those layouts need the start button.
     */
    private final Runnable dismissControlTask = () -> {
        if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_ERROR
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE) {
            hideAllWidget();
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The subclass layout is inflated into this view itself, so every findViewById below
        // searches it. Missing ids give null, and each use below checks for that.
        View.inflate(context, getLayoutId(), this);
        mStartButton = findViewById(R.id.start);
        mTitleTextView = findViewById(R.id.title);
        mBackButton = findViewById(R.id.back);
        mFullscreenButton = findViewById(R.id.fullscreen);
        mProgressBar = findViewById(R.id.progress);
        mCurrentTimeTextView = findViewById(R.id.current);
        mTotalTimeTextView = findViewById(R.id.total);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mTopContainer = findViewById(R.id.layout_top);
        mTextureViewContainer = findViewById(R.id.surface_container);
        mThumbImageViewLayout = findViewById(R.id.thumb);
        mLockScreen = findViewById(R.id.lock_screen);
        mLoadingProgressBar = findViewById(R.id.loading);
        mDismissControlTime = 2500;
        if (mStartButton != null) mStartButton.setOnClickListener(this);
        if (mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(this);
            mFullscreenButton.setImageResource(getEnlargeImageRes());
        }
        if (mProgressBar != null) mProgressBar.setOnSeekBarChangeListener(this);
        if (mBottomContainer != null) mBottomContainer.setOnClickListener(this);
        // The surface container gets both listeners: onTouch handles drags and feeds the gesture
        // detector, and onClick retries after an error.
        if (mTextureViewContainer != null) {
            mTextureViewContainer.setOnClickListener(this);
            mTextureViewContainer.setOnTouchListener(this);
        }
        if (mThumbImageViewLayout != null) mThumbImageViewLayout.setOnClickListener(this);
        // Double tap goes through touchDoubleUp. A single tap, confirmed once the double-tap
        // window has passed, toggles the controls unless a seek, volume or brightness mode is set.
        mGestureDetector = new GestureDetector(getContext().getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp(e);
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (!mChangePosition && !mChangeVolume && !mBrightness) {
                    onClickUiToggle(e);
                }
                return super.onSingleTapConfirmed(e);
            }
        });
    }

    /**
     * As the view's, and the title shows in the title view.
     */
    @Override
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        // If the parent returns false the url was not accepted, and the title text is left as it
        // was.
        if (!super.setUp(url, cacheWithPlay, cachePath, mapHeadData, title)) {
            return false;
        }
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
        return true;
    }

    public int getEnlargeImageRes() {
        // Any resource id above 0 wins; 0 or -1 give the default drawable.
        return mEnlargeImageRes > 0 ? mEnlargeImageRes : R.drawable.video_enlarge;
    }

    public int getShrinkImageRes() {
        return mShrinkImageRes > 0 ? mShrinkImageRes : R.drawable.video_shrink;
    }

    /** The full-screen button's image while inline; -1 keeps the default. */
    public void setEnlargeImageRes(int res) {
        mEnlargeImageRes = res;
        // Applied at once only while inline. In full screen the shrink image is showing, and the
        // new image appears on return from backFromFull.
        if (mFullscreenButton != null && !mIfCurrentIsFullscreen) mFullscreenButton.setImageResource(getEnlargeImageRes());
    }

    /** The full-screen button's image while full screen; -1 keeps the default. */
    public void setShrinkImageRes(int res) {
        // Takes effect the next time startWindowFullscreen runs.
        mShrinkImageRes = res;
    }

    public ViewGroup getThumbImageViewLayout() {
        return mThumbImageViewLayout;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Start toggles play; the surface retries only in the error state;
        // the cover starts play from normal or toggles the controls after completion; fullscreen
        // enters or leaves full screen.
        int viewId = v.getId();
        if (viewId == R.id.start) {
            clickStartIcon();
        } else if (viewId == R.id.surface_container && mCurrentState == CURRENT_STATE_ERROR) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartError(mOriginUrl, mTitle, this);
            }
            prepareVideo();
        } else if (viewId == R.id.thumb) {
            if (mCurrentState == CURRENT_STATE_NORMAL) {
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickStartThumb(mOriginUrl, mTitle, this);
                }
                startPlayLogic();
            } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
                // Passes null because the tap position is not needed.
                onClickUiToggle(null);
            }
        } else if (viewId == R.id.fullscreen) {
            if (mIfCurrentIsFullscreen) {
                backFromFull();
            } else {
                startWindowFullscreen(getActivityContext(), true, true);
            }
        }
    }

    /**
     * Start, pause, resume or replay, by state.
     */
    public void clickStartIcon() {
        // Nothing starts without a url.
        if (isEmpty(mUrl)) {
            return;
        }
        // Normal and error both prepare again. Only the error case reports onClickStartIcon here,
        // because startButtonLogic reports it for normal, so each reports exactly once.
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {
            if (mVideoAllCallBack != null && mCurrentState == CURRENT_STATE_ERROR) {
                mVideoAllCallBack.onClickStartIcon(mOriginUrl, mTitle, this);
            }
            startButtonLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            try {
                // A pause error from the kernel is printed and swallowed, so the UI still moves to
                // pause.
                onVideoPause();
            } catch (Exception e) {
                e.printStackTrace();
            }
            setStateAndUi(CURRENT_STATE_PAUSE);
            if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickStopFullscreen(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickResumeFullscreen(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
                }
            }
            if (!mHadPlay && !mStartAfterPrepared) {
                startAfterPrepared();
            }
            try {
                getGSYVideoManager().start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The UI is set to playing even if start threw, since the exception is only printed.
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            // After completion the start button replays through the same prepare path.
            startButtonLogic();
        }
    }

    /**
     * Subclasses override this to ask before preparing, as the Wi-Fi check in
     * StandardGSYVideoPlayer does. The normal-state callback is sent from here.
     */
    protected void startButtonLogic() {
        if (mVideoAllCallBack != null && mCurrentState == CURRENT_STATE_NORMAL) {
            mVideoAllCallBack.onClickStartIcon(mOriginUrl, mTitle, this);
        }
        prepareVideo();
    }

    public void onClickUiToggle(MotionEvent e) {
    }

    public void touchDoubleUp(MotionEvent e) {
        // A double tap does nothing until the video has played once, so it cannot trigger a first
        // play; after that it acts like the start button.
        if (!mHadPlay) {
            return;
        }
        clickStartIcon();
    }

    /** Whether sliding on the picture seeks or changes volume/brightness. */
    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    /** Whether the last frame stays shown as a cover while paused. */
    public void setShowPauseCover(boolean showPauseCover) {
        mShowPauseCover = showPauseCover;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Always returns false, so the surface's click listener still receives the tap.
        if (v.getId() != R.id.surface_container) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mChangePosition = false;
                mChangeVolume = false;
                mBrightness = false;
                // Each new press clears the previous gesture's modes, so the direction is decided
                // afresh.
                mFirstTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mDownX;
                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(y - mDownY);
                if (mIsTouchWiget && mFirstTouch && !mChangePosition && !mChangeVolume && !mBrightness) {
                    // 30 px of travel on either axis decides the gesture, once per press. Below
                    // that, the touch can still become a tap or double tap. When mIsTouchWiget is
                    // false, no mode is chosen.
                    if (absDeltaX > 30 || absDeltaY > 30) {
                        touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
                        mFirstTouch = false;
                    }
                }
                if (mChangePosition) {
                    long totalTime = getDuration();
                    // The width is at least 1, which avoids division by zero before layout.
                    int width = Math.max(1, getWidth());
                    // A full-width swipe moves by the whole duration. On a 1080 px view of a 600
                    // 000 ms video, dragging 540 px right from 100 000 ms aims at 400 000 ms, and
                    // the next line clamps the result to 0 through the duration.
                    mSeekTimePosition = (long) (mDownPosition + deltaX * totalTime / width);
                    mSeekTimePosition = Math.max(0, Math.min(mSeekTimePosition, totalTime));
                    showProgressDialog(deltaX, CommonUtil.stringForTime(mSeekTimePosition), mSeekTimePosition,
                            CommonUtil.stringForTime(totalTime), totalTime);
                }
                break;
            case MotionEvent.ACTION_UP:
                touchSurfaceUp();
                break;
        }
        // The gesture detector sees every event after the drag handling above, so taps and double
        // taps are recognized from the same stream.
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }
        return false;
    }

    public void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // Horizontal wins ties, so 40 px across and 40 px down seeks. A mostly vertical drag sets
        // none of the modes in this class.
        mChangePosition = absDeltaX >= absDeltaY;
        if (mChangePosition) {
            // The drag starts from the position when the drag is recognized, not when the finger
            // went down.
            mDownPosition = getCurrentPositionWhenPlaying();
        }
    }

    public void touchSurfaceUp() {
        if (mChangePosition) {
            dismissProgressDialog();
            try {
                // A seek error is printed, and the bar still moves to the target.
                getGSYVideoManager().seekTo(mSeekTimePosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
            long duration = getDuration();
            if (mProgressBar != null && duration > 0) {
                // The bar is in percent: 400 000 of 600 000 ms sets 66.
                mProgressBar.setProgress((int) (mSeekTimePosition * 100 / duration));
            }
            if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                mVideoAllCallBack.onTouchScreenSeekPosition(mOriginUrl, mTitle, this);
            }
        }
        // All modes reset on every lift, whether or not a seek happened.
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }

    /**
     * Empty hook. A subclass may show the drag target, for example seekTime "06:40" of totalTime
     * "10:00".
     */
    public void showProgressDialog(float deltaX, String seekTime, long seekTimePosition, String totalTime, long totalTimeDuration) {
    }

    public void dismissProgressDialog() {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mHadSeekTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            if (mIfCurrentIsFullscreen) {
                mVideoAllCallBack.onClickSeekbarFullscreen(mOriginUrl, mTitle, this);
            } else {
                mVideoAllCallBack.onClickSeekbar(mOriginUrl, mTitle, this);
            }
        }
        // Before the first play, dragging only moves the thumb and no seek is sent.
        if (getGSYVideoManager() != null && mHadPlay) {
            try {
                // Converts percent back to ms: 25 of a 600 000 ms video seeks to 150 000. The
                // multiply comes first, so integer division does not round the result to 0.
                long time = seekBar.getProgress() * getDuration() / 100;
                getGSYVideoManager().seekTo(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared after the seek, so the next tick redraws from the new position.
        mHadSeekTouch = false;
    }

    protected void startProgressTimer() {
        // Cancels first, so repeated starts never leave two chains posting.
        cancelProgressTimer();
        mPostProgress = true;
        // The first tick comes 300 ms later; the task then reposts itself every 300 ms while
        // mPostProgress holds.
        postDelayed(progressTask, 300);
    }

    protected void cancelProgressTimer() {
        mPostProgress = false;
        // Clears the flag as well as the queued post, because a tick that is already running would
        // otherwise post again.
        removeCallbacks(progressTask);
    }

    protected void setTextAndProgress(int secProgress, boolean forceChange) {
        long position = getCurrentPositionWhenPlaying();
        long duration = getDuration();
        // Percent played: 150 000 of 600 000 ms gives 25, and an unknown duration of 0 gives 0.
        long progress = duration > 0 ? position * 100 / duration : 0;
        setProgressAndTime(progress, secProgress, position, duration, forceChange);
    }

    public void setProgressAndTime(long progress, long secProgress, long currentTime, long totalTime, boolean forceChange) {
        // The listener hears every tick while playing, even when the bar is missing or being
        // dragged.
        if (mGSYVideoProgressListener != null && mCurrentState == CURRENT_STATE_PLAYING) {
            mGSYVideoProgressListener.onProgress(progress, secProgress, currentTime, totalTime);
        }
        if (mProgressBar == null || mTotalTimeTextView == null || mCurrentTimeTextView == null) {
            return;
        }
        if (mHadSeekTouch) {
            return;
        }
        // A progress of 0 leaves the bar as it is unless forceChange is true.
        if (!mTouchingProgressBar && (progress != 0 || forceChange)) {
            mProgressBar.setProgress((int) progress);
        }
        // Buffered percent comes from the manager. Anything above 94 shows as 100, so 95 draws a
        // full buffer bar.
        long secondary = getGSYVideoManager().getBufferedPercentage();
        if (secondary > 94) secondary = 100;
        setSecondaryProgress(secondary);
        mTotalTimeTextView.setText(CommonUtil.stringForTime(totalTime));
        // A reading of 0 keeps the last shown time, so the current-time text does not drop to
        // 00:00.
        if (currentTime > 0) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(currentTime));
        }
        // This hook receives every position, 0 included.
        setCurrentTime(currentTime);
    }

    public void setSecondaryProgress(long secProgress) {
        // A value of 0 never clears the secondary bar here; resetProgressAndTime sets it to 0
        // directly.
        if (mProgressBar != null && secProgress != 0) {
            mProgressBar.setSecondaryProgress((int) secProgress);
        }
    }

    /**
     * Each progress tick's position, for players that follow it.
     */
    public void setCurrentTime(long currentTime) {
    }

    protected void resetProgressAndTime() {
        if (mProgressBar == null || mTotalTimeTextView == null || mCurrentTimeTextView == null) {
            return;
        }
        mProgressBar.setProgress(0);
        mProgressBar.setSecondaryProgress(0);
        mCurrentTimeTextView.setText(CommonUtil.stringForTime(0));
        mTotalTimeTextView.setText(CommonUtil.stringForTime(0));
    }

    public void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        // Each call replaces any pending hide, so the full mDismissControlTime is counted from
        // now.
        postDelayed(dismissControlTask, mDismissControlTime);
    }

    public void cancelDismissControlViewTimer() {
        removeCallbacks(dismissControlTask);
    }

    public void setDismissControlTime(int dismissControlTime) {
        // Takes effect from the next startDismissControlViewTimer; a hide already pending keeps
        // its old delay.
        mDismissControlTime = dismissControlTime;
    }

    public void hideAllWidget() {
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setThumbImageView(View view) {
        if (mThumbImageViewLayout != null) {
            mThumbImageView = view;
            // Holds one cover view at a time, and the previous one is removed. Without a thumb
            // layout the given view is not kept.
            mThumbImageViewLayout.removeAllViews();
            mThumbImageViewLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public boolean isShowFullAnimation() {
        return mShowFullAnimation;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public boolean isVerticalVideo() {
        int width = getGSYVideoManager().getCurrentVideoWidth();
        int height = getGSYVideoManager().getCurrentVideoHeight();
        // Taller than wide counts as vertical; an unknown size of 0 counts as not vertical.
        return width > 0 && height > width;
    }

    /**
     * Moves this player into the activity's content, over the page, until backFromFull.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.scanForActivity(context);
        // If already full screen, or if no activity lies behind the context, nothing changes and
        // this same view is returned.
        if (activity == null || mIfCurrentIsFullscreen) {
            return this;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The view is moved only from a parent other than the content view. A player already
        // sitting in content just switches to the full-screen state.
        if (getParent() instanceof ViewGroup && getParent() != content) {
            mNormalParent = (ViewGroup) getParent();
            mNormalIndex = mNormalParent.indexOfChild(this);
            // The parent, index and params are saved before removal, so backFromFull can put the
            // view back in the same slot at the same size.
            mNormalParams = getLayoutParams();
            mNormalParent.removeView(this);
            // Added as the last child of content, so it draws over the page.
            content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mIfCurrentIsFullscreen = true;
        if (mFullscreenButton != null) mFullscreenButton.setImageResource(getShrinkImageRes());
        // The navigation keys are hidden only when mHideKey is set.
        if (mHideKey) CommonUtil.hideNavKey(context);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, this);
        }
        return this;
    }

    /**
     * The player showing full screen: this one while it is moved over the page, else null.
     */
    public GSYBaseVideoPlayer getFullWindowPlayer() {
        return mIfCurrentIsFullscreen ? this : null;
    }

    /**
     * Back from full screen to where the player stood.
     */
    public void backFromFull() {
        if (!mIfCurrentIsFullscreen) {
            return;
        }
        View fullView = null;
        // Kept before the field is cleared, so resolveNormalVideoShow still receives the page
        // container.
        ViewGroup normalParent = mNormalParent;
        if (mNormalParent != null && getParent() instanceof ViewGroup) {
            // fullView is the full-screen parent the player is leaving.
            fullView = (View) getParent();
            ((ViewGroup) getParent()).removeView(this);
            // The index is capped at the child count: a saved index of 3 with only 2 children left
            // adds at 2, the end, so a changed page does not throw.
            mNormalParent.addView(this, Math.min(mNormalIndex, mNormalParent.getChildCount()), mNormalParams);
            mNormalParent = null;
        }
        // With no saved parent the view stays where it is, and only the full-screen state and
        // button image change.
        mIfCurrentIsFullscreen = false;
        if (this instanceof GSYVideoPlayer) {
            resolveNormalVideoShow(fullView, normalParent, (GSYVideoPlayer) this);
        }
        if (mFullscreenButton != null) mFullscreenButton.setImageResource(getEnlargeImageRes());
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this);
        }
    }

    /**
     * Back in the page after full screen: fullContainer is the full-screen container left,
     * normalContainer the page's container, gsyVideoPlayer the player that played full screen
     * (this same view here: full screen moves it rather than copying it).
     */
    public void resolveNormalVideoShow(View fullContainer, ViewGroup normalContainer, GSYVideoPlayer gsyVideoPlayer) {
        // Only a playing player restarts the ticker; a paused one keeps showing its last values.
        if (gsyVideoPlayer != null && gsyVideoPlayer.mCurrentState == CURRENT_STATE_PLAYING) {
            startProgressTimer();
        }
    }

    @Override
    public void onBackFullscreen() {
        // The manager's back-from-full-screen event takes the same path as the button.
        backFromFull();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Moving in or out of full screen detaches the view briefly. Timers are kept while full
        // screen or while a page parent is saved, so the ticker survives the move.
        if (!mIfCurrentIsFullscreen && mNormalParent == null) {
            cancelProgressTimer();
            cancelDismissControlViewTimer();
        }
    }
}
