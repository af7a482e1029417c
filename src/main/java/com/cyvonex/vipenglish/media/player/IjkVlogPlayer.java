/*
 * A vertical short-video player view for a paged vlog list or a single vlog, built on
 * IjkTitlePlayer. A presenter and a record bean are bound through setPresenter and
 * updateAdapterData, which load the cover, speed options, subtitles and lock state. Playback
 * callbacks (setCurrentTime, setProgressAndTime, setStateAndUi) then drive the rest: a 30-second
 * preview limit with an unlock overlay for locked courses, a one-time view-record post and a
 * delayed slow-network toast. Seek-bar drags and horizontal surface swipes share one enlarged
 * progress panel, and the speed and subtitle buttons each cycle through their lists. Static flags
 * shared by every instance choose the layout and whether list players may be released.
 */
package com.cyvonex.vipenglish.media.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;

import cn.com.cyvonex.vipenglish.media.R;

import com.bumptech.glide.load.DecodeFormat;
import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyvonex.vipenglish.commonbus.bean.VLogItemBean;
import com.cyvonex.vipenglish.commonui.dialog.CommonDialogUtils;
import com.cyvonex.vipenglish.gsyvideoplayer.player.IPlayerManager;
import com.cyvonex.vipenglish.gsyvideoplayer.utils.CommonUtil;
import com.cyvonex.vipenglish.gsyvideoplayer.utils.Debuger;
import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYVideoViewBridge;
import com.cyvonex.vipenglish.h5media.bean.VlogSpeedBean;
import com.cyvonex.vipenglish.h5media.bean.VlogSrtBean;
import com.cyvonex.vipenglish.h5media.view.VKSubTitleView;
import com.cyvonex.vipenglish.media.bean.VEProgressBean;
import com.cyvonex.vipenglish.media.constant.ScaleType;
import com.cyvonex.vipenglish.media.view.VlogSeekBar;
import com.cyvonex.vipenglish.vlogmedia.bean.UnlockCourseRequest;
import com.cyvonex.vipenglish.vlogmedia.bean.VlogViewRequest;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import unnamed.CommonDialogConfig;
import unnamed.SubtitleItem;
import unnamed.FontUtils;
import unnamed.UrlRouter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.PlayStats;
import unnamed.FileFlowable;
import unnamed.FastClickUtil;
import unnamed.MediaCache;
import io.reactivex.schedulers.Schedulers;
import unnamed.Logger3;
import com.bumptech.glide.Glide;
import unnamed.ViewAnimHelper;
import unnamed.VlogListPresenter;
import unnamed.JsonParser;
import unnamed.ToastUtils;

/**
 * Cover visibility and mute are tied together: setShowThumbOnLoading mutes while the cover is
 * wanted, and setThumbDisable unmutes once playback is really under way or the user interacts.
 */
public class IjkVlogPlayer extends IjkTitlePlayer {

    /**
     * Values for sVerticalType, read by getLayoutId only while isScreenVertical is true.
     */
    public static final int LAYOUT_TYPE_VERTICAL_16_9 = 1;
    public static final int LAYOUT_TYPE_VERTICAL_NORMAL = 0;

    /**
     * Static, so one value applies to every instance; getLayoutId, resetScale and showVEProgress
     * all read it.
     */
    public static boolean isScreenVertical = true;
    /**
     * When false, release and releaseVideos do nothing for players tagged TAG_VLOG_LIST, for every
     * instance at once.
     */
    public static boolean canRelease = true;

    public static int sVerticalType;

    private View mVerticalBottom;

    private VKSubTitleView mSubtitleView;

    /**
     * Public and replaced as a whole by setSubTitle; the item whose selected flag is set is the
     * active subtitle, and no selected item means subtitles are off.
     */
    public List<SubtitleItem> mSubTitle = new ArrayList<>();

    private TextView mSpeedTv;

    private View mProgressParent;

    private TextView mProgressCurrentTv, mProgressTotalTv;

    private TextView mChangeSrt;

    @Nullable
    private View mChangeSrtParent;

    /**
     * The same object as mProgressBar, cast once in initView, so the layout must supply a
     * VlogSeekBar for the progress bar.
     */
    private VlogSeekBar mVlogProgressBar;

    /**
     * Supplied from outside through setTopProgress and only faded in and out together with the
     * start button during seeks.
     */
    private View mTopProgress;

    /**
     * Container that the lock overlay is inflated into and added to.
     */
    private RelativeLayout mParent;

    //倍速播放的数据
    private ArrayList<VlogSpeedBean> mSpeedList = new ArrayList<>();

    /**
     * Two alternative panels: setLockData shows the unlock panel for a locked course and the
     * course-detail panel otherwise.
     */
    private View mGoTestParent, mLockParent;

    /**
     * Inflated lazily by showLockView; it counts as shown only while it has a parent.
     */
    @SuppressLint("InflateParams")
    private View mLockView;

    /**
     * Set by setLockData; when true, checkShowLockView caps playback at 30 seconds.
     */
    private boolean mIsLock;

    /**
     * Must be set before updateAdapterData, because dismissLockView, requestUnlock and checkPost
     * call it without a null check.
     */
    private VlogListPresenter mPresenter;

    /**
     * Current record; updateAdapterData sets it, and setLockData, showLockView and the click
     * handlers read it.
     */
    private VLogItemBean.RecordsBean mBean;

    private TextView mLockBeanTv;

    public static final String TAG_VLOG_LIST = "TAG_VLOG_LIST";
    public static final String TAG_VLOG_SINGLE = "TAG_VLOG_SINGLE";

    /**
     * Prefix of getKey, so players with the same play tag but different vlog tags use separate
     * cache entries.
     */
    private String mVlogTag;

    /**
     * 是否需要显示封面
     */
    public boolean needShowThumb = true;

    /**
     * A no-argument Handler binds to the looper of the thread that creates the view; it runs the
     * view-record timer and the slow-network runnable.
     */
    public final Handler mHandler = new Handler();

    /**
     * The pending view-record timer, kept so it can be cancelled when the bean changes or the
     * player is released.
     */
    private Runnable mViewHandler;

    public static final String TAG = "IjkVlogPlayer";

    /**
     * Chooses among three icons: pause while playing, an error selector in the error state, and
     * play in every other state.
     */
    @Override
    public void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.vlog_player_pause_icon);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.drawable.video_click_error_selector);
            } else {
                imageView.setImageResource(R.drawable.vlog_player_play_icon);
            }
        }
    }

    public IjkVlogPlayer(Context context) {
        this(context, null);
    }

    public IjkVlogPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Views are looked up after super.init, which is where the layout is inflated.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        initView();
    }

    /**
     * Wires clicks for the speed, subtitle, unlock and course-detail controls, and places the
     * progress bar against the subtitle button row.
     */
    private void initView() {
        mParent = findViewById(R.id.media_vlog_parent);
        mChangeSrt = findViewById(R.id.change_srt);
        mSpeedTv = findViewById(R.id.change_speed);
        mProgressParent = findViewById(R.id.vlog_progress_parent);
        mVerticalBottom = findViewById(R.id.vlog_bottom_parent);
        mProgressCurrentTv = findViewById(R.id.vlog_progress_current_time);
        mProgressTotalTv = findViewById(R.id.vlog_progress_total_time);
        mChangeSrtParent = findViewById(R.id.change_srt_parent);
        View speedParent = findViewById(R.id.change_speed_parent);

        mSubtitleView = findViewById(R.id.sub_title_view);

        mVlogProgressBar = (VlogSeekBar) mProgressBar;

        mGoTestParent = findViewById(R.id.vlog_lock_course_parent);
        mLockParent = findViewById(R.id.vlog_unlock_course_parent);
        View btn = findViewById(R.id.vlog_unlock_course_btn);

        mLockBeanTv = findViewById(R.id.vlog_unlock_course_bean_tv);

        btn.setOnClickListener(this);
        mGoTestParent.setOnClickListener(this);
        FontUtils.applyFont(mProgressTotalTv);


        // Layouts that contain the subtitle button's parent take clicks on that parent; otherwise
        // the bare text view takes them.
        if (mChangeSrtParent != null) {
            mChangeSrtParent.setOnClickListener(this);
            mChangeSrtParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    //减去一半的高度
                    int parentHeight = mChangeSrtParent.getHeight();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mProgressBar.getLayoutParams();
                    // Centres the bar on the top edge of the subtitle row, then raises it 3dp.
                    // Example: a row 120px high and a bar 20px high give a margin of 120 − 10 −
                    // 3dp.
                    layoutParams.bottomMargin = (int) (parentHeight - mProgressBar.getHeight() / 2.0f - DensityUtils.dpToPx(mContext, 3.0f));
                    mProgressBar.requestLayout();

                    // Removed after the first layout pass, so the margin is computed only once.
                    mChangeSrtParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            mChangeSrt.setOnClickListener(this);
        }

        // Same fallback as the subtitle button: the parent if the layout has one, else the text
        // view.
        if (speedParent != null) {
            speedParent.setOnClickListener(this);
        } else {
            mSpeedTv.setOnClickListener(this);
        }

        ((VlogSeekBar) mProgressBar).setTouch(mHadPrepared);
        // The control timers are overridden with empty bodies in this class, so this dismiss time
        // drives no auto-hide timer here.
        setDismissControlTime(1500);
        // Making these views non-clickable stops them from handling taps, so taps fall through to
        // the player's own touch handling.
        if (mBottomContainer != null) {
            mBottomContainer.setOnClickListener(null);
            mBottomContainer.setClickable(false);
        }
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.setOnClickListener(null);
            mThumbImageViewLayout.setClickable(false);
        }
        if (mThumbImageView != null) {
            mThumbImageView.setOnClickListener(null);
            mThumbImageView.setClickable(false);
        }

    }

    public void setTopProgress(View topProgress) {
        this.mTopProgress = topProgress;
    }

    public void setVlogTag(String vlogTag) {
        this.mVlogTag = vlogTag;
    }

    @Override
    public boolean isVerticalVideo() {
        return true;
    }

    /**
     * Falls back to the landscape layout whenever the screen is not vertical, or when
     * sVerticalType matches neither vertical constant.
     */
    @Override
    public int getLayoutId() {
        int layoutId = R.layout.dk_media_media_video_layout_subtitle_land;

        if (isScreenVertical) {
            if (sVerticalType == LAYOUT_TYPE_VERTICAL_NORMAL) {
                layoutId = R.layout.dk_media_media_video_layout_subtitle_vertical;
            } else if (sVerticalType == LAYOUT_TYPE_VERTICAL_16_9) {
                layoutId = R.layout.dk_media_media_video_layout_subtitle_vertical_16_9;
            }
        }


        return layoutId;
    }


    @Override
    public boolean isShowFullAnimation() {
        return false;
    }

    /**
     * Compares by reference, so a bean that is not in mSpeedList leaves every item unselected.
     */
    public void changeSpeedSelect(VlogSpeedBean bean) {
        for (VlogSpeedBean item : mSpeedList) {
            item.isSelect = bean == item;
        }
    }

    /**
     * If several items are selected the last one wins; with none selected nothing is reported and
     * the speed is left as it was.
     */
    private void changeSpeed() {
        VlogSpeedBean selected = null;
        for (VlogSpeedBean item : mSpeedList) {
            if (item.isSelect) {
                selected = item;
            }
        }

        if (selected == null) {
            return;
        }
        PlayStats.reportSpeed(selected.speed);

        setSpeed(selected.speed, true);
        mSpeedTv.setText(String.valueOf(selected.name));
    }

    /**
     * Reports 2 when subtitles are turned off, 1 when a type-2 item is chosen and 0 for a type-1
     * item; it then marks only the target selected, by reference.
     */
    public void changeSrtSelect(SubtitleItem target) {
        if (target == null) {
            PlayStats.reportSubtitle(String.valueOf(2));
        }
        for (SubtitleItem item : mSubTitle) {
            boolean isSelected = target == item;
            if (isSelected) {
                int type = item.type;
                if (2 == type) {
                    PlayStats.reportSubtitle(String.valueOf(1));
                } else if (1 == type) {
                    PlayStats.reportSubtitle(String.valueOf(0));
                }
            }
            item.selected = isSelected;
        }
    }

    private final boolean isVideoVertical = true;

    @Override
    public boolean isShowNetConfirm() {
        return false;
    }

    /**
     * Checks the id before calling super: tapping start unmutes and hides the cover first, and
     * only then does the superclass handle the click.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start) {
            setThumbDisable();
        }
        super.onClick(v);
        if (id == R.id.change_speed_parent) {
            v.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            onSpeedVerticalClick();
        } else if (id == R.id.change_srt_parent) {
            onSrtVerticalClick();

            v.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        } else if (id == R.id.vlog_unlock_course_btn) {
            requestUnlock();
        } else if (id == R.id.vlog_lock_course_parent) {
            // Only routes when the record has a course-detail URL; mBean must be bound already.
            if (!TextUtils.isEmpty(mBean.courseDetailUrl)) {
                UrlRouter.route(mBean.courseDetailUrl, mContext);
                PlayStats.reportCourseClick(mBean.courseId);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Requires both mBean and mPresenter; the current page position is passed to the presenter
     * along with the request.
     */
    private void requestUnlock() {
        PlayStats.reportUnlockClick(mBean.courseId);
        UnlockCourseRequest request = new UnlockCourseRequest();
        request.courseId = mBean.courseId;
        request.unlockType = 4L;
        request.classId = mBean.classId;
        request.outlineId = mBean.outlineId;
        request.studentId = mPresenter.getStudentId();
        mPresenter.unlockCourse(request, getPlayPosition());
    }

    /**
     * Advances to the next speed and wraps to the first. With setSpeedData's list [1.5, 0.75,
     * 1.0], 1.0 is selected at index 2, so the next tap selects 1.5, then 0.75, then 1.0 again.
     * With nothing selected it does nothing.
     */
    private void onSpeedVerticalClick() {
        VlogSpeedBean selected = null, target = null;

        for (int i = 0; i < mSpeedList.size(); i++) {
            VlogSpeedBean bean = mSpeedList.get(i);
            if (bean.isSelect) {
                selected = bean;
                if (i + 1 < mSpeedList.size()) {
                    target = mSpeedList.get(i + 1);
                }
            }
        }
        if (selected == null) {
            return;
        }
        if (target == null) {
            changeSpeedSelect(mSpeedList.get(0));
        } else {
            changeSpeedSelect(target);
        }
        changeSpeed();

    }

    /**
     * Cycles the subtitle: with nothing selected it picks the first item; otherwise it picks the
     * next one, and after the last item target stays null, which turns subtitles off. For
     * [bilingual, English] the order is bilingual → English → off → bilingual.
     */
    private void onSrtVerticalClick() {

        SubtitleItem selected = null, target = null;

        for (int i = 0; i < mSubTitle.size(); i++) {
            SubtitleItem item = mSubTitle.get(i);
            if (item.selected) {
                selected = item;
                if (i + 1 < mSubTitle.size()) {
                    target = mSubTitle.get(i + 1);
                }
            }
        }
        if (selected == null) {
            if (mSubTitle.size() > 0) {
                changeSrtSelect(mSubTitle.get(0));
            }
        } else {
            changeSrtSelect(target);
        }

        // Applies the new choice to the player and refreshes the button label.
        setLanguageVertical();
    }

    @Override
    public void onClickUiToggle(MotionEvent e) {
        // While the cover is still wanted and the bottom container is visible, taps on the surface
        // are ignored.
        if (needShowThumb && mBottomContainer.getVisibility() == VISIBLE) {
            return;
        }
        // A tap toggles play and pause only after playback has started once; before that it does
        // nothing.
        if (mHadPlay) {
            clickStartIcon();
        } else {
            return;
        }
    }

    /**
     * Refuses to start if a locked vlog-list item is already past 30 seconds, and shows the lock
     * overlay instead.
     */
    @Override
    public void clickStartIcon() {
        if (checkShowLockView(false, -1)) {
            return;
        }
        log(TAG, "clickStartIcon state " + mCurrentState);
        super.clickStartIcon();
        // If the state is still preparing after the superclass handles the tap, playback is
        // resumed directly.
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            onVideoResume();
        }
    }

    /**
     * Ends a drag: it shrinks the bar, fades the time panel out and the other controls back in,
     * and seeks only if the target is allowed.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        log(TAG, "onStopTrackingTouch");
        if (mProgressParent == null) {
            return;
        }
        // The result is ignored here; onStartTrackingTouch uses the same check to skip its panel
        // animation.
        FastClickUtil.isFastClick();
        mVlogProgressBar.setProgressUI(VlogSeekBar.STATE_SELECT_SMALL, mCurrentState != CURRENT_STATE_PAUSE);
        ViewAnimHelper.animateAlphaOut(mProgressParent, 200, 0, 1f, 0f);
        ViewAnimHelper.animateAlpha(mStartButton, 200, 0, 0f, 1f);

        ViewAnimHelper.animateAlpha(mTopProgress, 200, 0, 0f, 1f);

        if (mVerticalBottom != null) {
            ViewAnimHelper.animateAlpha(mVerticalBottom, 200, 0, 0f, 1f);
        }

        // Target time is the progress percentage of the duration. Example: 50% of 120000 ms is
        // 60000 ms, which is past the 30 s limit on a locked course, so the superclass seek is
        // skipped and checkShowLockView has already moved playback back to 30 s.
        if (!checkShowLockView(true, (long) (getDuration() * mProgressBar.getProgress() / 100f))) {
            super.onStopTrackingTouch(seekBar);
        } else {
            // Clears the drag flag that the superclass would otherwise reset when it finishes the
            // seek.
            mHadSeekTouch = false;
        }
    }

    /**
     * The superclass runs first, and a drag unmutes and hides the cover even when the panel
     * animation is skipped below.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        super.onStartTrackingTouch(seekBar);

        setThumbDisable();

        if (mProgressParent == null) {
            return;
        }
        // A quick repeat right after the previous drag leaves the panel as it is.
        if (FastClickUtil.isFastClick()) {
            log(TAG, "FastClickUtil.isFastClick()");
            return;
        }

        mVlogProgressBar.setProgressUI(VlogSeekBar.STATE_SELECT_BIG);

        mProgressBar.requestLayout();
        // Alpha is set to 0 before the fade-in so the panel does not flash fully opaque for one
        // frame.
        mProgressParent.setVisibility(VISIBLE);
        mProgressParent.setAlpha(0f);
        ViewAnimHelper.animateAlpha(mProgressParent, 200, 0, 0f, 1f);
        ViewAnimHelper.animateAlpha(mStartButton, 200, 0, 1f, 0f);
        ViewAnimHelper.animateAlpha(mTopProgress, 200, 0, 1f, 0f);
        if (mVerticalBottom != null) {
            ViewAnimHelper.animateAlpha(mVerticalBottom, 200, 0, 1f, 0f);
        }
    }

    /**
     * Converts a 0–100 progress into time text. Example: progress 40 of a 90000 ms video shows
     * 36000 ms as current and 90000 ms as total.
     */
    private void setProgressView(int progress) {
        long duration = getDuration();
        long newDuration = progress * duration / 100;
        mProgressCurrentTv.setText(CommonUtil.stringForTime(newDuration));
        mProgressTotalTv.setText(CommonUtil.stringForTime(duration));
    }

    /**
     * A double tap acts like a single tap.
     */
    @Override
    public void touchDoubleUp(MotionEvent e) {
        onClickUiToggle(null);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        if (mProgressParent == null) {
            return;
        }
        // Only user drags update the time panel; progress set by playback does not.
        if (fromUser) {
            setProgressView(progress);
        }
    }

    /**
     * While playing, each time update applies the lock check, so a locked preview stops at 30 s
     * even without seeking.
     */
    @Override
    public void setCurrentTime(long currentTime) {
        super.setCurrentTime(currentTime);

        if (mCurrentState == CURRENT_STATE_PLAYING) {
            checkShowLockView(false, currentTime);

            // In the list, the cover is hidden and sound turned on once the reported time passes
            // 10.
            if (currentTime > 10 && TAG_VLOG_LIST.equals(getPlayTag())) {
                setThumbDisable();
                setViewShowState(mThumbImageViewLayout, GONE);
            }

        }

    }

    /**
     * Returns true, and shows the lock overlay, when a locked vlog-list item would play past 30000
     * ms; outside the list it always returns false.
     */
    private boolean checkShowLockView(boolean seekTo, long position) {
        if (!isVlogList()) {
            return false;
        }
        // A negative position means use the seek bar's current percentage of the duration.
        if (position < 0) {
            position = (long) (getDuration() * mProgressBar.getProgress() / 100f);
        }


        // A duration of zero or less never triggers the lock, since there is nothing yet to
        // measure the position against.
        if (mIsLock && getDuration() > 0 && position > 30 * 1000) {
            if (seekTo) {
                long start = 30 * 1000;
                seekTo(start);
                // Moves the bar to match the 30 s point. Example: 30000 × 100 / 120000 gives
                // progress 25.
                float progress = start * 100f / getDuration();
                mProgressBar.setProgress((int) progress);
                log(TAG, "seek to " + start + "  progress:" + progress);
            }
            showLockView();
            return true;
        }
        return false;
    }

    /**
     * Posted on the inner handler so it runs after the completion callbacks that are on the stack.
     */
    private void setProgressOver() {
        mInnerHandler.post(
                () -> {
                    // ProgressBar ignores a setProgress equal to its current value, so setting 99
                    // first makes the later 100 an actual change even if the bar was already full.
                    mProgressBar.setProgress(99);
                    mProgressBar.setProgress(100);
                }
        );
    }

    /**
     * Every progress tick also checks whether the view record can now be posted.
     */
    @Override
    public void setProgressAndTime(long progress, long secProgress, long currentTime, long totalTime, boolean forceChange) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange);
        checkPost();
    }

    /**
     * Posts at most once per bean: the 10-second timer from updateAdapterData must have set
     * isViewSuccess, and playback must be past 10000 ms. isPostView is set right after the post so
     * later ticks skip it.
     */
    private void checkPost() {
        if (mBean == null) {
            return;
        }
        if (!mBean.isPostView && mBean.isViewSuccess && getCurrentPositionWhenPlaying() > 10 * 1000) {
            VlogViewRequest request = new VlogViewRequest();
            request.studentId = mPresenter.getStudentId();
            request.vlogId = mBean.sectionDataId;
            mPresenter.postViewRecord(request);
            mBean.isPostView = true;
        }
    }

    /**
     * Hides the controls in any state except normal, error and auto-complete, and also hides the
     * navigation keys when fullscreen and both key flags are set.
     */
    private void dismissControl() {
        if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_ERROR
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE) {
            hideAllWidget();
            setViewShowState(mLockScreen, GONE);
            if (mHideKey && mIfCurrentIsFullscreen && mShowVKey) {
                CommonUtil.hideNavKey(mContext);
            }
        }
    }

    @Override
    public void changeUiToClear() {
        super.changeUiToClear();
    }

    /**
     * A standalone vlog shows the start button rather than a spinner while it prepares under its
     * cover.
     */
    @Override
    public void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        if (needShowThumb) {
            setViewShowState(mThumbImageViewLayout, VISIBLE);
            if (isVlogSingle()) {
                setViewShowState(mLoadingProgressBar, INVISIBLE);
                setViewShowState(mStartButton, VISIBLE);
            }
        }

        log(TAG, "changeUiToPreparingShow");
    }

    /**
     * Controls are hidden as soon as playback shows, and the bar returns to its default look.
     */
    @Override
    public void changeUiToPlayingShow() {
        log(TAG, "changeUiToPlayingShow needShowThumb after " + needShowThumb + "  getCurrentPositionWhenPlaying():" + getCurrentPositionWhenPlaying());
        super.changeUiToPlayingShow();
        dismissControl();

        //获取到当前的 seconds，然后隐藏封面。
        if (getCurrentPositionWhenPlaying() > 10) {
            // The cover stays only while the position is 10 or less and the cover is still wanted.
            setThumbDisable();
        } else if (needShowThumb) {
            setViewShowState(mThumbImageViewLayout, VISIBLE);
        }

        mVlogProgressBar.setDefaultState();
        log(TAG, "changeUiToPlayingShow needShowThumb" + needShowThumb);

    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        showVEProgress(false);

        log(TAG, "changeUiToPlayingClear");
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        // A pause shows the external progress indicator, and each clear state hides it again.
        showVEProgress(true);

        // This call goes to the empty override in this class, so it has no effect here.
        cancelDismissControlViewTimer();

        if (needShowThumb) {
            setViewShowState(mThumbImageViewLayout, VISIBLE);
        }
        // The small bar style is used while paused, with its second argument false.
        mVlogProgressBar.setProgressUI(VlogSeekBar.STATE_SELECT_SMALL, false);
        log(TAG, "changeUiToPauseShow");
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        showVEProgress(false);

        cancelDismissControlViewTimer();
        log(TAG, "changeUiToPauseClear");
    }

    /**
     * Buffering keeps the cover visible while it is wanted; a standalone vlog shows the start
     * button in place of the spinner.
     */
    @Override
    public void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();

        if (needShowThumb) {
            setViewShowState(mThumbImageViewLayout, VISIBLE);

            if (isVlogSingle()) {
                setViewShowState(mLoadingProgressBar, INVISIBLE);
                setViewShowState(mStartButton, VISIBLE);
            }
        }


    }

    @Override
    public void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();

        // With the cover still wanted, buffering ends with the spinner hidden and the cover and
        // start button shown.
        if (needShowThumb) {
            setViewShowState(mLoadingProgressBar, INVISIBLE);
            setViewShowState(mThumbImageViewLayout, VISIBLE);
            setViewShowState(mStartButton, VISIBLE);
        }
        log(TAG, "changeUiToPlayingBufferingClear:" + needShowThumb);
    }

    /**
     * Completion removes the cover in both variants; only the Show variant leaves the start button
     * visible for replay.
     */
    @Override
    public void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        setViewShowState(mThumbImageViewLayout, GONE);
        setViewShowState(mStartButton, INVISIBLE);

        showVEProgress(false);
    }

    @Override
    public void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        showVEProgress(true);

        setViewShowState(mThumbImageViewLayout, GONE);
        setViewShowState(mStartButton, VISIBLE);
    }


    @Override
    public void hideAllWidget() {
        super.hideAllWidget();
        showVEProgress(false);
    }

    /**
     * Maps each state to its Show variant; other states, such as the end of buffering, leave the
     * UI unchanged.
     */
    @Override
    public void resolveUIState(int state) {
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
        }
    }

    /**
     * Locks the bar against dragging after completion and fills it to 100.
     */
    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        log(TAG, "onAutoCompletion mProgressBar");
        ((VlogSeekBar) mProgressBar).setTouch(false);
        setProgressOver();
    }


    /**
     * The subtitle view's second line is the Chinese one and its first line the English one.
     */
    @Override
    public TextView getCNSubtitleView() {
        return mSubtitleView.getSecondTitle();
    }

    @Override
    public TextView getENSubtitleView() {
        return mSubtitleView.getFirstTitle();
    }

    /**
     * Creates the cache entry for this player's key with the application context and returns the
     * entry for the same key, so getKey decides which instances share a manager.
     */
    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        MediaCache.create(getKey(), false, true).initContext(getContext().getApplicationContext());
        return MediaCache.get(getKey(), false);
    }


    /**
     * Reports an unset play position or tag but still returns a key. Example: vlog tag "A" with
     * play tag "3" gives "A3vlog_list".
     */
    @Override
    public String getKey() {
        if (mPlayPosition == -22) {
            Debuger.printfError(getClass().getSimpleName() + " used getKey() ******* PlayPosition never set. ********");
        }
        if (TextUtils.isEmpty(mPlayTag)) {
            Debuger.printfError(getClass().getSimpleName() + " used getKey() ******* PlayTag never set. ********");
        }
        return mVlogTag + mPlayTag + "vlog_list";
    }

    @Override
    public int getEnlargeImageRes() {
        return R.drawable.vlog_change_orientation;
    }

    /**
     * A vertical screen uses the full scale type and landscape uses the default one.
     */
    public void resetScale() {
        if (isScreenVertical) {
            setType(ScaleType.TYPE_FULL);
        } else {
            setType(ScaleType.TYPE_DEFAULT);
        }
    }

    private void setLanguage() {
        setLanguageVertical();
    }

    /**
     * Applies the first selected item, or null when none is selected, which turns subtitles off
     * and updates the button label.
     */
    private void setLanguageVertical() {
        SubtitleItem selected = null;
        if (mSubTitle != null) {
            for (SubtitleItem item : mSubTitle) {
                if (item.selected) {
                    selected = item;
                    break;
                }
            }
            changeSrt(selected, true);
        } else {
            changeSrt(selected, true);
        }

    }

    /**
     * 开始缓冲监听
     */
    private final Runnable mBadNetRunnable = () -> {
        if (mBean == null) {
            return;
        }
        // Shown at most once per bound bean, and only for a bean that is meant to play;
        // updateAdapterData resets the flag.
        if (!mBean.hasShowBadToast && mBean.needPlay) {
            ToastUtils.show(mContext, "网络状况较差");
            mBean.hasShowBadToast = true;
        }
    };

    /**
     * While buffering, it pauses the manager directly instead of going through the superclass,
     * remembering the position and storing PAUSE as the buffering backup state.
     */
    @Override
    public void onVideoPause() {
        log(TAG, "onVideoPause " + getPlayPosition() + "  onVideoPause:inbuffer:" + inBuffer);
        if (inBuffer) {
            if (mCurrentState == CURRENT_STATE_PREPAREING) {
                // A pause that arrives while still preparing is recorded so playback does not
                // start once preparation ends.
                mPauseBeforePrepared = true;
            }
            try {
                if (getGSYVideoManager() != null) {
                    log(TAG, "adapterpos" + getPlayPosition() + "getGSYVideoManager().pause();");
                    mCurrentPosition = getGSYVideoManager().getCurrentPosition();
                    if (getGSYVideoManager() != null) {
                        getGSYVideoManager().pause();
                    }
                    mBackUpPlayingBufferState = CURRENT_STATE_PAUSE;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            super.onVideoPause();
        }

    }

    @Override
    public void onVideoResume() {
        onVideoResume(false);
    }

    /**
     * A locked list item that is showing its overlay, or is past 30 s, is not resumed.
     */
    @Override
    public void onVideoResume(boolean seek) {
        if (isVlogList() && (isShowLockView() || checkShowLockView(false, -1))) {
            return;
        }

        // While buffering it mirrors onVideoPause: it clears the pause-before-prepared flag, seeks
        // back only when seek is true, and restarts the manager itself.
        if (inBuffer) {
            mPauseBeforePrepared = false;
            try {
                // Runs only with a non-negative saved position, and resets it to 0 afterwards.
                if (mCurrentPosition >= 0) {
                    if (getGSYVideoManager() != null) {
                        if (seek) {
                            getGSYVideoManager().seekTo(mCurrentPosition);
                        }
                        log("VlogPlayerActivity", "onVideoResume  " + getPlayPosition() + "  " + "getGSYVideoManager().start();");
                        getGSYVideoManager().start();
                        mBackUpPlayingBufferState = CURRENT_STATE_PLAYING;
                        if (mAudioManager != null) {
                            // Requests transient audio focus unless the player is set to release
                            // when it loses audio focus.
                            if (!mReleaseWhenLossAudio) {
                                mAudioManager.requestAudioFocus(onAudioFocusChangeListener,
                                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                            }
                        }
                        mCurrentPosition = 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.onVideoResume(seek);
        }
    }

    @Override
    public void release() {
        // Non-list players always release; list players release only while the static canRelease
        // is true, and this also stops the view timer and the frame extraction.
        if (canRelease || !TAG_VLOG_LIST.equals(getPlayTag())) {
            super.release();
            mHandler.removeCallbacks(mViewHandler);
            if (mThumbRx != null) {
                mThumbRx.dispose();
            }
        }
    }

    @Override
    public void releaseVideos() {
        if (canRelease || !TAG_VLOG_LIST.equals(getPlayTag())) {
            super.releaseVideos();
        }
    }


    public boolean isVlogSingle() {
        return TAG_VLOG_SINGLE.equals(getPlayTag());
    }

    public boolean isVlogList() {
        return TAG_VLOG_LIST.equals(getPlayTag());
    }


    public void setSubTitle(List<SubtitleItem> subTitleItems) {
        mSubTitle = subTitleItems;
        setLanguage();
    }

    /**
     * The string is parsed as JSON, not fetched. The bilingual track is loaded, and an entry is
     * added for each non-empty field; isEN chooses whether English or bilingual starts selected.
     * If parsing yields null, nothing changes.
     */
    public void setSubTitleWithJson(String url, boolean isEN) {
        ArrayList<SubtitleItem> subTitleItems = new ArrayList<>();
        VlogSrtBean srt = JsonParser.fromJson(VlogSrtBean.class, url);
        if (srt != null) {
            setSrtUrl(srt.zh_en);
            if (!TextUtils.isEmpty(srt.en)) {
                subTitleItems.add(new SubtitleItem(1, "英文字幕", isEN));
            }

            if (!TextUtils.isEmpty(srt.zh_en)) {
                subTitleItems.add(new SubtitleItem(2, "双语字幕", !isEN));
            }
            setSubTitle(subTitleItems);
        }
    }

    /**
     * Always offers bilingual first, then English; updateAdapterData passes false, so bilingual
     * starts selected.
     */
    public void setSubTitleWithSrt(String url, boolean isEN) {
        setSrtUrl(url);
        ArrayList<SubtitleItem> subTitleItems = new ArrayList<>();
        subTitleItems.add(new SubtitleItem(2, "双语字幕", !isEN));
        subTitleItems.add(new SubtitleItem(1, "英文字幕", isEN));
        setSubTitle(subTitleItems);
    }


    /**
     * Passes the item's type to the superclass only when isInit is true, so with false only the
     * label changes.
     */
    public void changeSrt(@Nullable SubtitleItem bean, boolean isInit) {
        // Null means subtitles are off: type 0 is applied, and the label says whether tracks exist
        // but are off or none exist.
        if (bean == null) {
            changeSrt(0);
            if (mSubTitle.size() > 0) {
                mChangeSrt.setText("关闭字幕");
                if (mChangeSrtParent != null) {
                    mChangeSrtParent.setAlpha(1f);
                }
            } else {
                // With no tracks, the button is dimmed to 40% opacity.
                if (mChangeSrtParent != null) {
                    mChangeSrtParent.setAlpha(0.4f);
                }
                mChangeSrt.setText("无字幕");
            }

        } else {
            if (isInit) {
                changeSrt(bean.type);
            }
            mChangeSrt.setText(bean.label);
        }
    }

    /**
     * A swipe seek ends through the same path as a bar drag, so the lock check also applies to
     * swipes.
     */
    @Override
    public void dismissProgressDialog() {
        log(TAG, "dismissProgressDialog:" + (mProgressParent.getVisibility() == View.VISIBLE));
        if (mProgressParent.getVisibility() == View.VISIBLE) {
            this.onStopTrackingTouch(mProgressBar);
        }

    }

    @Override
    public void showProgressDialog(float deltaX, String seekTime, long seekTimePosition, String totalTime, long totalTimeDuration) {

        // Stores the swipe target time in mCurrentPosition.
        mCurrentPosition = seekTimePosition;
        // Example: 45000 ms of 180000 ms gives progress 25.
        int seekProgress = (int) (seekTimePosition * 1f / totalTimeDuration * 100);

        log(TAG, "showProgressDialog:" + seekProgress);
        setProgressView(seekProgress);
        mProgressBar.setProgress(seekProgress);


        // The first swipe update opens the enlarged panel through the same code as a bar drag.
        if (mProgressParent.getVisibility() != View.VISIBLE) {
            this.onStartTrackingTouch(mProgressBar);
        }


        // In landscape the bottom controls are forced visible during the swipe.
        if (!isScreenVertical) {
            mBottomContainer.setVisibility(View.VISIBLE);
            cancelDismissControlViewTimer();
        }

    }


    /**
     * A horizontal move over 50 px becomes a seek only while the bar accepts touch, which is after
     * onPrepared and before completion. Volume and brightness gestures are always turned off.
     */
    @Override
    public void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        if (absDeltaX > 50) {
            if (mProgressBar != null) {
                mChangePosition = ((VlogSeekBar) mProgressBar).isTouch();
            } else {
                mChangePosition = false;
            }
        } else {
            mChangePosition = false;
        }

        if (mChangePosition) {
            // Stops parent views from intercepting the rest of the swipe once it is a seek.
            requestDisallowInterceptTouchEvent(true);
        }
        mDownPosition = getCurrentPositionWhenPlaying();
        mChangeVolume = false;
        mBrightness = false;
        log(TAG, "mDownPosition:" + mDownPosition);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.surface_container) {
            // A cancelled gesture on the surface still runs the touch-up logic, so a swipe seek is
            // finished even when the parent takes the touch stream.
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                touchSurfaceUp();
            }
        }
        return super.onTouch(v, event);
    }

    /**
     * Posts a show (1) or hide (0) event on the default EventBus, only in vertical mode.
     */
    private void showVEProgress(boolean show) {
        if (isScreenVertical) {
            VEProgressBean veProgressBean = new VEProgressBean();
            veProgressBean.showProgress = show ? 1 : 0;
            EventBus.getDefault().post(veProgressBean);
        }
    }

    /**
     * After the superclass handles an error, the underlying media player is reset if one exists.
     */
    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        reset();
    }

    public void reset() {
        IPlayerManager player = getGSYVideoManager().getPlayer();
        if (player != null) {
            IMediaPlayer iMediaPlayer = player.getMediaPlayer();
            if (iMediaPlayer != null) {
                iMediaPlayer.reset();
            }
        }
    }

    /**
     * Once prepared, the selected subtitle is applied, and the bar accepts touch and learns the
     * duration, which setLockData clears with -1 for unlocked items.
     */
    @Override
    public void onPrepared() {
        super.onPrepared();

        setLanguage();
        mVlogProgressBar.setTouch(true);
        mVlogProgressBar.setDuration(getDuration());

    }

    /**
     * Left empty, so controls are never hidden by a timer; they are hidden only by explicit state
     * changes.
     */
    @Override
    public void startDismissControlViewTimer() {
    }

    @Override
    public void cancelDismissControlViewTimer() {
    }

    /**
     * The list order sets the speed button's cycle, and 1.0X starts selected.
     */
    public void setSpeedData() {
        ArrayList<VlogSpeedBean> list = new ArrayList<>();
        list.add(new VlogSpeedBean("1.5X", 1.5f, false));
        list.add(new VlogSpeedBean("0.75X", 0.75f, false));
        list.add(new VlogSpeedBean("1.0X", 1f, true));
        setSpeedList(list);

    }


    /**
     * Applies the selected entry at once, which also reports it through PlayStats.
     */
    public void setSpeedList(ArrayList<VlogSpeedBean> speedList) {
        mSpeedList = speedList;
        changeSpeed();
    }


    private boolean isShowLockView() {
        return mLockView != null && mLockView.getParent() != null;
    }

    /**
     * Pauses playback every time it is called, even when the overlay is already showing.
     */
    @SuppressLint("InflateParams")
    private void showLockView() {
        mPresenter.setLockState(false);
        onVideoPause();

        if (isShowLockView()) {//防止重复添加
            return;
        }
        // Inflating with mParent gives the view proper layout params, while false leaves adding it
        // to the explicit addView call.
        mLockView = LayoutInflater.from(mContext).inflate(R.layout.media_vlog_list_lock_dialog, mParent, false);
        mParent.addView(mLockView);
        ((TextView) mLockView.findViewById(R.id.vlog_unlock_dialog_tv)).setText(String.format("%s解锁学习", mBean.unlockQuantity));

        mLockView.findViewById(R.id.vlog_unlock_dialog_course_btn).setOnClickListener(v -> {
            requestUnlock();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // A click listener makes the overlay consume taps, so they do not reach the player below.
        mLockView.setOnClickListener(v -> SensorsDataAutoTrackHelper.trackViewOnClick(v));
        // While the overlay is up, the back key dismisses it; dismissLockView removes this
        // callback again.
        if (mContext instanceof ComponentActivity) {
            mOnBackPressedCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    dismissLockView();
                }
            };
            ((ComponentActivity) mContext).getOnBackPressedDispatcher().addCallback(mOnBackPressedCallback);
        }
    }

    private OnBackPressedCallback mOnBackPressedCallback;


    /**
     * Safe to call when no overlay is shown; the presenter's lock state is set to true either way.
     */
    public void dismissLockView() {
        log(TAG, "dismissLockView：" + (mLockView == null ? "null" : mLockView.getParent()));
        mPresenter.setLockState(true);

        if (mOnBackPressedCallback != null) {
            mOnBackPressedCallback.remove();
        }

        if (mLockView != null && mLockView.getParent() != null) {
            mParent.removeView(mLockView);
        }
    }

    /**
     * mBean must be set first when locking, since the unlock panel's text comes from it. Unlocking
     * hides the progress points and clears the bar's duration.
     */
    public void setLockData(boolean isLock) {
        mIsLock = isLock;
        mVlogProgressBar.setShowPoint(isLock);
        if (isLock) {
            mLockParent.setVisibility(View.VISIBLE);
            mGoTestParent.setVisibility(View.GONE);
            mLockBeanTv.setText(String.format("%s解锁学习", mBean.unlockQuantity));
        } else {
            mLockParent.setVisibility(View.GONE);
            mGoTestParent.setVisibility(View.VISIBLE);
            mVlogProgressBar.setDuration(-1L);
        }
    }

    public void setPresenter(VlogListPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Binds a record and resets all per-item state. The bean is stored first because setLockData
     * and the timers read mBean, and mPresenter must already be set for dismissLockView.
     */
    public void updateAdapterData(VLogItemBean.RecordsBean bean) {
        mBean = bean;

        setThumbImage(bean.picUrl, bean.videoUrl, true);
        setSpeedData();
        setSubTitleWithSrt(bean.bilingualSubtitle, false);
        resetScale();
        setLockData(!bean.isUnlock);
        dismissLockView();


        // Clears any slow-network toast pending from the previous bean.
        mHandler.removeCallbacks(mBadNetRunnable);
        mBean.hasShowBadToast = false;

        // A record that should play and has not been posted yet starts a 10-second timer;
        // checkPost still waits for playback to pass 10 s as well.
        if (bean.needPlay && !bean.isPostView) {
            mHandler.removeCallbacks(mViewHandler);

            bean.isViewSuccess = false;

            mViewHandler = () -> {
                bean.isViewSuccess = true;
                checkPost();
            };
            mHandler.postDelayed(mViewHandler, 10 * 1000);
        } else {
            mHandler.removeCallbacks(mViewHandler);
        }

        setStartSubtitle(mBean.needPlay);
    }


    /**
     * Adds error feedback and the slow-network timer on top of the superclass state change.
     */
    @Override
    public void setStateAndUi(int state) {
        log(TAG, "setStateAndUi pre  " + getPlayPosition() + "  state:" + state);
        super.setStateAndUi(state);
        log(TAG, "setStateAndUi after  " + getPlayPosition() + "  state:" + state);

        // With a bound bean, only a bean meant to play shows a toast; without one, a dialog is
        // shown whose click handler retries through clickStartIcon.
        if (state == CURRENT_STATE_ERROR) {
            if (mBean != null) {
                if (mBean.needPlay) {
                    ToastUtils.showLong(mContext, "视频加载失败，请重试～");
                }
            } else {
                CommonDialogConfig config = new CommonDialogConfig();
                config.title = "提示";
                config.message = "视频加载失败，请重试～";
                config.negativeText = "取消";
                config.positiveText = "确认";
                config.onViewClick = view -> {
                    clickStartIcon();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                };
                CommonDialogUtils.showSimpleDialog(getActivityContext(), config);
            }
        } else if (state == CURRENT_STATE_PLAYING_BUFFERING_START) {
            // Starts a 10-second timer when buffering begins; any other state cancels it, so the
            // toast appears only if buffering lasts that long.
            if (mBean != null && !mBean.hasShowBadToast && mBean.needPlay) {
                mHandler.postDelayed(mBadNetRunnable, 10 * 1000);
            }
        }
        if (state != CURRENT_STATE_PLAYING_BUFFERING_START) {
            mHandler.removeCallbacks(mBadNetRunnable);
        }

    }

    /**
     * 显示封面
     */
    public void setShowThumbOnLoading() {
        // Marks the cover as wanted and mutes until playback really shows.
        needShowThumb = true;
        setMute(true);
    }

    /**
     * Uses the player's current URL as the source for the first frame.
     */
    public void setThumbImage(String thumbImage, boolean centerCrop) {
        setThumbImage(thumbImage, mUrl, centerCrop);
    }


    /**
     * The last cover URL requested; setting the same URL again does nothing.
     */
    private String mCoverUrl;

    public static final String THUMB_TAG = "THUMB_TAG";

    /**
     * Size every cover and extracted frame is scaled to, in RGB_565.
     */
    public static final int THUMB_DST_WIDTH = 480;
    public static final int THUMB_DST_HEIGHT = 720;

    /**
     * The pending first-frame extraction; a new request or release disposes it.
     */
    private Disposable mThumbRx;

    public void setThumbImage(String thumbImage, String videoUrl, boolean centerCrop) {
        // The URL is recorded before loading, so a repeat call with it returns early even if the
        // earlier load failed.
        if (mCoverUrl != null && mCoverUrl.equals(thumbImage)) {
            return;
        }
        mCoverUrl = thumbImage;
        ImageView imageView;
        // Reuses the attached thumb ImageView after clearing it, or otherwise creates one and
        // installs it as the thumb view.
        if (mThumbImageView != null && mThumbImageView.getParent() != null && mThumbImageView instanceof ImageView) {
            imageView = (ImageView) mThumbImageView;
            imageView.setImageResource(0);
        } else {
            imageView = new ImageView(mContext);
            setThumbImageView(imageView);
        }
        if (centerCrop) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        ImageView finalImageView = imageView;
        // The Glide request always center-crops to the fixed size; the centerCrop flag only sets
        // the view's scale type.
        Glide.with(mContext)
                .load(thumbImage)
                .centerCrop()
                .format(DecodeFormat.PREFER_RGB_565)
                .override(THUMB_DST_WIDTH, THUMB_DST_HEIGHT)
                .into(finalImageView);

        // List players on API 27 and later, where getScaledFrameAtTime exists, also decode the
        // video's first frame as a cover.
        if (isVlogList() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            if (mThumbRx != null) {
                mThumbRx.dispose();
            }
            // Runs on the io scheduler, delivers on the main thread and fails after 20 seconds.
            mThumbRx = FileFlowable.create(emitter -> {
                Logger3.d(THUMB_TAG, "开始加载第一帧:" + getPlayPosition());
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(videoUrl);
                Bitmap bitmap;
                // API 30 and later can request RGB_565 through BitmapParams.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    MediaMetadataRetriever.BitmapParams params = new MediaMetadataRetriever.BitmapParams();
                    params.setPreferredConfig(Bitmap.Config.RGB_565);
                    bitmap = mmr.getScaledFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST, THUMB_DST_WIDTH, THUMB_DST_HEIGHT, params);
                } else {
                    bitmap = mmr.getScaledFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST, THUMB_DST_WIDTH, THUMB_DST_HEIGHT);
                }
                mmr.release();
                // A null frame becomes an error, so the onNext path below always receives a
                // bitmap.
                if (bitmap == null) {
                    emitter.onError(new RuntimeException("null error"));
                } else {
                    emitter.onNext(bitmap);
                }
                emitter.onComplete();
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .timeout(20, TimeUnit.SECONDS)
                    .subscribe(bitmap -> {
                        // The frame is applied only when this player is not the pager's current
                        // page, so the page on screen keeps the image it already has.
                        if (Math.abs(mPresenter.getViewPager().getCurrentItem() - getPlayPosition()) >= 1) {
                            Logger3.d(THUMB_TAG, "设置第一帧:" + getPlayPosition());
                            finalImageView.setImageBitmap(bitmap);
                        }

                    }, e -> {
                        if (e != null) {
                            String msg = e.getMessage();
                            Logger3.d(THUMB_TAG, "加载第一帧Error:" + getPlayPosition() + "  msg:" + msg);
                        }
                    });
        }
    }

    /**
     * Empty, so every log call in this class produces no output.
     */
    public void log(String tag, String msg) {
    }

    /**
     * Empty, so buffered progress is never drawn on the bar.
     */
    @Override
    public void setSecondaryProgress(long secProgress) {
    }

    /**
     * Also unmutes: hiding the cover means the user is now watching.
     */
    public void setThumbDisable() {
        needShowThumb = false;
        setMute(false);
    }
}
