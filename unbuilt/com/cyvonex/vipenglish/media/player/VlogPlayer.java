/*
 * Video player built on the subtitle-capable ExoPlayer base that adds playback-speed and subtitle
 * pickers, a drag-time overlay on the seek bar and small-screen/fullscreen hand-over. Speed choice
 * lives in the isSelect flags of speedList and subtitle choice in the selected flags of subTitles;
 * every picker path rewrites those flags and then calls applySelectedSpeed or updateSubtitleLabel
 * to push the choice into playback and the labels. The static isNormalScreen and layoutType pick
 * the layout and the subtitle refresh path for every instance. When switching windows,
 * startWindowFullscreen and resolveNormalVideoShow flip isNormalScreen first, then copy labels,
 * lists and control visibility between the two player instances.
 */
package com.cyvonex.vipenglish.media.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.com.cyvonex.media.R;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.cyvonex.vipenglish.h5media.bean.VlogSpeedBean;
import com.cyvonex.vipenglish.h5media.player.exosubtitle.GSYExoSubTitleVideoPlayer;
import com.cyvonex.vipenglish.h5media.view.VKSubTitleView;
import com.cyvonex.vipenglish.media.bean.VEProgressBean;
import com.cyvonex.vipenglish.media.constant.ScaleType;
import com.cyvonex.vipenglish.media.view.MySeekBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageRequestManager;
import unnamed.EventDispatcher;
import unnamed.SelectDialog;
import unnamed.AnimUtil;
import unnamed.DialogConfig;
import unnamed.DialogUtil;
import unnamed.OptionItem;
import unnamed.FastClickUtil;
import unnamed.LogUtil;
import unnamed.SubtitleTrack;
import unnamed.DensityUtil;
import unnamed.TextGradientUtil;
import unnamed.FontUtil;

/**
 * Vlog视频播放器
 */
public class VlogPlayer extends GSYExoSubTitleVideoPlayer {
    /**
     * Static, so it is shared by all players: with isNormalScreen true, 0 picks the vertical
     * layout and 1 the vertical 16:9 layout; any other value falls back to the landscape layout.
     */
    public static int layoutType;
    /**
     * Static and shared by all instances; startWindowFullscreen and resolveNormalVideoShow set it
     * before the base class builds or restores a view, so it must be correct before getLayoutId
     * runs.
     */
    public static boolean isNormalScreen = true;
    public TextView changeSrtView;
    public TextView changeSpeedView;
    public SelectDialog speedDialog;
    public SelectDialog subtitleDialog;
    /**
     * Absent in some layouts; when null, taps go to changeSrtView itself, which opens the subtitle
     * dialog instead of cycling tracks.
     */
    @Nullable
    public View changeSrtParent;
    public TextView totalTimeView;
    public View progressParent;
    public TextView currentTimeView;
    public String thumbImageUrl;
    public View topProgressView;
    public View bottomParentView;
    public boolean verticalVideo = false;
    /**
     * Speed entries whose isSelect flags mark the current speed; selectSpeed keeps exactly one
     * flag set, and the loops below take the last flagged entry if more than one is set.
     */
    public ArrayList<VlogSpeedBean> speedList = new ArrayList<>();

    public VlogPlayer(Context context) {
        this(context, null);
    }

    public VlogPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs from init, right after the base class has inflated the layout from getLayoutId, so
     * every lookup here depends on the ids in that layout.
     */
    public final void bindViews() {
        changeSrtView = (TextView) findViewById(R.id.change_srt);
        changeSpeedView = (TextView) findViewById(R.id.change_speed);
        progressParent = findViewById(R.id.vlog_progress_parent);
        bottomParentView = findViewById(R.id.vlog_bottom_parent);
        currentTimeView = (TextView) findViewById(R.id.vlog_progress_current_time);
        totalTimeView = (TextView) findViewById(R.id.vlog_progress_total_time);
        changeSrtParent = findViewById(R.id.change_srt_parent);
        View changeSpeedContainer = findViewById(R.id.change_speed_parent);
        FontUtil.applyFont(totalTimeView);

        // A parent container, where present, becomes the click target, and onClick makes parent
        // taps cycle to the next option while taps on the bare label open a dialog.
        if (changeSrtParent != null) {
            changeSrtParent.setOnClickListener(this);

            // 布局完成后，根据字幕按钮父布局的高度设置进度条的底部边距
            changeSrtParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Bottom margin is the parent height minus half the bar height minus 1.5dp.
                    // For example, a 40px parent, a 20px bar and 1.5dp = 3px give 40 - 10 - 3 =
                    // 27px.
                    int height = changeSrtParent.getHeight();
                    float seekByHeightOffset = height - mProgressBar.getHeight() / 2f - DensityUtil.dp2px(VlogPlayer.this.mContext, 1.5f);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mProgressBar.getLayoutParams();
                    params.bottomMargin = (int) seekByHeightOffset;
                    mProgressBar.requestLayout();
                    // Removed after the first layout pass so the margin is computed once and the
                    // later requestLayout does not retrigger it.
                    changeSrtParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            changeSrtView.setOnClickListener(this);
        }

        if (changeSpeedContainer != null) {
            changeSpeedContainer.setOnClickListener(this);
        } else {
            changeSpeedView.setOnClickListener(this);
        }

        ((MySeekBar) mProgressBar).setTouch(mHadPrepared);
        // Controls auto-hide 1500 ms after being shown.
        setDismissControlTime(1500);
    }

    /**
     * Closes the dialog only if it is showing, and any exception thrown by dismiss is swallowed so
     * that a window switch carries on.
     */
    public final void dismissDialogSafely(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Needs an Activity to host the dialog and silently does nothing otherwise. The dialog hides
     * the controls and stops their auto-hide timer, and closing it restarts the timer.
     */
    public final void showSpeedDialog() {
        if (!(getActivityContext() instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) getActivityContext();

        // 构建语速数据
        List<OptionItem> optionItems = new ArrayList<>();
        // Options appear in this fixed order: 1.5, 0.75, 1. A speed missing from speedList gives
        // no option, and matching uses exact float equality.
        addSpeedOption(optionItems, 1.5f);
        addSpeedOption(optionItems, 0.75f);
        addSpeedOption(optionItems, 1f);

        speedDialog = new SelectDialog(activity, R.style.transparentFrameWindowStyle, (v, position) -> onSpeedItemSelected(optionItems, v, position), optionItems);
        speedDialog.show();
        hideAllWidget();
        cancelDismissControlViewTimer();
        speedDialog.setOnDismissListener(dialog -> onSpeedDialogDismiss(dialog));
    }

    private void onSpeedItemSelected(List<OptionItem> optionItems, View view, int position) {
        // 获取选中的item的数据为速度item
        VlogSpeedBean selectedSpeedItem = (VlogSpeedBean) optionItems.get(position).data;
        // Matches by object identity, so the bean stored in the option must be the same instance
        // held in speedList; the option is built from that same list.
        for (VlogSpeedBean speedItem : speedList) {
            speedItem.isSelect = (speedItem == selectedSpeedItem);
        }
        applySelectedSpeed();
    }

    private void onSpeedDialogDismiss(DialogInterface dialog) {
        startDismissControlViewTimer();
    }

    /**
     * 切换到下一个倍速档
     */
    public final void switchToNextSpeed() {
        // If several entries are flagged, the last one wins. For example, with speeds [0.75, 1,
        // 1.5] and 1.5 selected at index 2, there is no next entry, so the choice wraps to index 0
        // (0.75).
        int speedSize = speedList.size();
        VlogSpeedBean currentSelectedSpeed = null;
        VlogSpeedBean nextSelectedSpeed = null;
        for (int i = 0; i < speedSize; i++) {
            VlogSpeedBean speedItem = speedList.get(i);
            if (speedItem.isSelect) {
                currentSelectedSpeed = speedItem;
                if (i + 1 < speedSize) {
                    nextSelectedSpeed = speedList.get(i + 1);
                }
            }
        }

        // With nothing selected, the speed is left unchanged.
        if (currentSelectedSpeed == null)
            return;

        // 如果当前选中的是最后一项，那么应该切换到第一项
        if (nextSelectedSpeed == null) {
            VlogSpeedBean speedItem = speedList.get(0);
            selectSpeed(speedItem);
        } else {
            selectSpeed(nextSelectedSpeed);
        }
        applySelectedSpeed();
    }

    /**
     * Adds at most one option, for the first entry whose speed equals itemSpeed, and carries its
     * current selection state and the bean itself as option data.
     */
    public final void addSpeedOption(List<OptionItem> options, float itemSpeed) {
        for (VlogSpeedBean speedItem : speedList) {
            if (speedItem.speed == itemSpeed) {
                options.add(new OptionItem(speedItem.name, speedItem.isSelect, speedItem));
                break;
            }
        }
    }

    /**
     * Applies the last flagged entry to playback and shows its name on the speed label. With no
     * flagged entry, both stay as they were.
     */
    public final void applySelectedSpeed() {
        VlogSpeedBean selectedSpeedItem = null;
        for (VlogSpeedBean speedItem : speedList) {
            if (speedItem.isSelect) {
                selectedSpeedItem = speedItem;
            }
        }

        if (selectedSpeedItem == null)
            return;

        setSpeed(selectedSpeedItem.speed, true);
        changeSpeedView.setText(String.valueOf(selectedSpeedItem.name));
    }

    /**
     * Passing an object that is not in the list, or null, clears every flag.
     */
    public void selectSpeed(VlogSpeedBean selectItem) {
        for (VlogSpeedBean speedItem : speedList) {
            speedItem.isSelect = (selectItem == speedItem);
        }
    }

    /**
     * A null track means subtitles are off. The label then reads "关闭字幕" at full opacity if tracks
     * exist, or "无字幕" dimmed to 0.4 if there are none. The subtitle source is switched only when
     * changeUrl is true.
     */
    public void updateSubtitleLabel(SubtitleTrack selectTrack, boolean changeUrl) {
        if (selectTrack == null) {
            subTitleView.setVisibility(View.INVISIBLE);
            if (subTitles.size() > 0) {
                changeSrtView.setText("关闭字幕");
                if (changeSrtParent != null)
                    changeSrtParent.setAlpha(1f);
            } else {
                if (changeSrtParent != null)
                    changeSrtParent.setAlpha(0.4f);
                changeSrtView.setText("无字幕");
            }
        } else {
            subTitleView.setVisibility(View.VISIBLE);
            if (changeUrl) {
                getGSYVideoManager().switchSubTitle(selectTrack.url);
            }
            changeSrtView.setText(selectTrack.name);
        }
    }

    public final void showSubtitleDialog() {
        if (!(getActivityContext() instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) getActivityContext();
        // Options carry only the text, so selection is matched back to tracks by name in
        // onSubtitleItemSelected.
        List<OptionItem> options = new ArrayList<>();
        for (SubtitleTrack track : subTitles) {
            options.add(new OptionItem(track.name, track.selected));
        }

        // 加关闭字幕
        if (subTitleView.getVisibility() == INVISIBLE) {
            options.add(new OptionItem("无字幕", true));
        } else {
            options.add(new OptionItem("无字幕", false));
        }

        subtitleDialog = new SelectDialog(activity, R.style.transparentFrameWindowStyle, (v, position) -> onSubtitleItemSelected(options, v, position), options);
        subtitleDialog.show();
        cancelDismissControlViewTimer();
        hideAllWidget();
        subtitleDialog.setOnDismissListener(dialog -> onSubtitleDialogDismiss(dialog));
    }

    private void onSubtitleItemSelected(List<OptionItem> optionItems, View view, int position) {
        OptionItem clickItem = optionItems.get(position);
        // A track whose name equals the off text would be taken as turning subtitles off.
        if ("无字幕".equals(clickItem.text)) {
            subTitleView.setVisibility(View.INVISIBLE);
            updateSubtitleLabel(null, false);
            for (SubtitleTrack track : subTitles) {
                track.selected = false;
            }
        } else {
            subTitleView.setVisibility(View.VISIBLE);
            // Each track whose name matches switches the source, so with duplicate names the last
            // match is the one left playing, and all matches stay flagged.
            for (SubtitleTrack track : subTitles) {
                if (clickItem.text.equals(track.name)) {
                    updateSubtitleLabel(track, true);
                    track.selected = true;
                } else {
                    track.selected = false;
                }
            }
        }
    }

    private void onSubtitleDialogDismiss(DialogInterface dialog) {
        startDismissControlViewTimer();
    }

    private void onErrorRetryClick(View view) {
        clickStartIcon();
    }

    /**
     * 切换字幕显示
     */
    public final void switchToNextSubtitle() {
        // Cycles off, track 0, track 1, and so on, then back to off. With none selected it picks
        // the first track. With the last one selected, the next track is null, and
        // selectSubtitle(null) clears every flag, which means off.
        int subtitleSize = subTitles.size();
        SubtitleTrack currentSelectedTrack = null;
        SubtitleTrack nextSelectedTrack = null;
        for (int i = 0; i < subtitleSize; i++) {
            SubtitleTrack itemTrack = subTitles.get(i);
            if (itemTrack.selected) {
                currentSelectedTrack = itemTrack;
                if (i + 1 < subtitleSize) {
                    nextSelectedTrack = subTitles.get(i + 1);
                }
            }
        }

        if (currentSelectedTrack == null) {
            if (subTitles.size() > 0)
                selectSubtitle(subTitles.get(0));
        } else {
            selectSubtitle(nextSelectedTrack);
        }

        // Always uses the vertical refresh whatever the screen mode, and passes true so the newly
        // chosen track's source is loaded.
        setLanguageVertical(true);
    }

    /**
     * Picks the refresh path from the static screen flag, because only the landscape path also
     * shows or hides the subtitle button.
     */
    private void setLanguage(boolean changeUrl) {
        if (isNormalScreen) {
            setLanguageVertical(changeUrl);
        } else {
            setLanguageLand(changeUrl);
        }
    }

    private void setLanguageVertical(boolean changeUrl) {
        SubtitleTrack selectedTrack = null;

        // Takes the first flagged track. A null list or no flag leads to the off state in
        // updateSubtitleLabel.
        if (subTitles != null) {
            for (SubtitleTrack track : subTitles) {
                if (track.selected) {
                    selectedTrack = track;
                    break;
                }
            }
        }
        updateSubtitleLabel(selectedTrack, changeUrl);
    }

    private void setLanguageLand(boolean changeUrl) {
        SubtitleTrack selectedTrack = null;

        if (subTitles != null) {
            // The subtitle button is hidden when there are no tracks, but it stays in the layout.
            if (subTitles.size() > 0) {
                changeSrtView.setVisibility(VISIBLE);
            } else {
                changeSrtView.setVisibility(INVISIBLE);
            }
            for (SubtitleTrack track : subTitles) {
                if (track.selected) {
                    selectedTrack = track;
                    break;
                }
            }
        }
        updateSubtitleLabel(selectedTrack, changeUrl);
    }

    public void selectSubtitle(SubtitleTrack selectTrack) {
        for (SubtitleTrack track : subTitles) {
            track.selected = (selectTrack == track);
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        bindViews();
    }

    @Override
    public int getLayoutId() {
        // The landscape layout is the default. A vertical layout is used only in normal screen,
        // with layoutType 0 or 1.
        int layoutId = R.layout.media_video_layout_subtitle_land;
        if (isNormalScreen) {
            if (layoutType == 0) {
                layoutId = R.layout.media_video_layout_subtitle_vertical;
            } else if (layoutType == 1) {
                layoutId = R.layout.media_video_layout_subtitle_vertical_16_9;
            }
        }

        return layoutId;
    }

    @Override
    public boolean isShowFullAnimation() {
        return false;
    }

    @Override
    public int getEnlargeImageRes() {
        return R.drawable.vlog_change_orientation;
    }

    @Override
    public boolean isShowNetConfirm() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int startId = R.id.start;

        // The defaults of 0 equal View.VISIBLE. They are only read when the start button was
        // clicked.
        int startIconVisibility = 0;
        int topContainerVisibility = 0;
        int topProgressVisibility = 0;
        if (id == startId) {
            // Snapshots control visibility before the base class handles the start click, so the
            // restore below undoes any show or hide the base class does on play or pause.
            startIconVisibility = mBottomContainer.getVisibility();
            if (mTopContainer != null) {
                topContainerVisibility = mTopContainer.getVisibility();
            }
            if (topProgressView != null) {
                topProgressVisibility = topProgressView.getVisibility();
            }
        }
        super.onClick(v);

        if (id == R.id.change_speed) {
            showSpeedDialog();
        } else if (id == R.id.change_speed_parent) {
            switchToNextSpeed();
        } else if (id == R.id.change_srt_parent) {
            switchToNextSubtitle();
        } else if (id == R.id.change_srt) {
            showSubtitleDialog();
        } else if (id == R.id.surface_container && mCurrentState == CURRENT_STATE_PAUSE) {
            cancelDismissControlViewTimer();
        } else if (id == startId) {
            setViewShowState(mBottomContainer, startIconVisibility);
            // The top container is restored only when a back button exists.
            if (getBackButton() != null) {
                setViewShowState(mTopContainer, topContainerVisibility);
            }
            if (topProgressView != null) {
                setViewShowState(topProgressView, topProgressVisibility);
            }
        }
    }

    @Override
    public void onClickUiToggle(MotionEvent e) {
        super.onClickUiToggle(e);
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        LogUtil.d("VlogPlayer", "onAutoCompletion mProgressBar");
        // ProgressBar ignores a call that does not change the value, so stepping through 99 makes
        // the move to 100 take effect even if the bar already read 100.
        mProgressBar.setProgress(99);
        mProgressBar.setProgress(100);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        // Layouts without the time overlay skip the extra time text.
        if (progressParent == null)
            return;

        if (fromUser) {
            long duration = getDuration();
            // Progress is a percentage of the duration in milliseconds. For example, 30 of a
            // 200000 ms video gives 60000 ms, which is formatted by CommonUtil.stringForTime.
            currentTimeView.setText(CommonUtil.stringForTime(progress * duration / 100));
            totalTimeView.setText(CommonUtil.stringForTime(duration));
            TextGradientUtil.setGradient(currentTimeView, "#17B9F7", "#19EBF7");
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Loads the selected subtitle source now that the player is prepared, and only then
        // enables touch seeking.
        setLanguage(true);
        ((MySeekBar) mProgressBar).setTouch(true);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        super.onStartTrackingTouch(seekBar);
        if (progressParent == null)
            return;
        // A drag starting right after the previous one skips the pressed thumb and the overlay
        // fade.
        if (FastClickUtil.isFastClick()) {
            LogUtil.d("VlogPlayer", "FastClickUtil.isFastClick()");
            return;
        }
        Drawable onStartTrackingTouchThumb = ContextCompat.getDrawable(mContext, R.drawable.vlog_player_progress_thumb_pressed);
        mProgressBar.setThumb(onStartTrackingTouchThumb);
        mProgressBar.setThumbOffset(0);
        // Alpha is zeroed before the fade so the overlay does not flash at full opacity. The start
        // button, top progress and bottom bar are faded the other way while dragging.
        progressParent.setVisibility(View.VISIBLE);
        progressParent.setAlpha(0);
        AnimUtil.alphaAnim(progressParent, 200, 0, 0, 1);
        AnimUtil.alphaAnim(mStartButton, 200, 0, 1, 0);
        AnimUtil.alphaAnim(this.topProgressView, 200, 0, 1, 0);
        if (bottomParentView != null) {
            AnimUtil.alphaAnim(bottomParentView, 200, 0, 1, 0);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        LogUtil.d("VlogPlayer", "onStopTrackingTouch");
        FastClickUtil.isFastClick();
        Drawable onStopTrackingTouchThumb = ContextCompat.getDrawable(mContext, R.drawable.vlog_player_progress_thumb_normal);
        mProgressBar.setThumb(onStopTrackingTouchThumb);
        mProgressBar.setThumbOffset(0);
        // Reverses the drag overlay: the thumb goes back to normal, the time overlay fades and is
        // hidden, and the other controls fade back.
        AnimUtil.alphaAnimAndHide(progressParent, 200, 0, 1, 0);
        AnimUtil.alphaAnim(mStartButton, 200, 0, 0, 1);
        AnimUtil.alphaAnim(this.topProgressView, 200, 0, 0, 1);
        if (bottomParentView != null) {
            AnimUtil.alphaAnim(bottomParentView, 200, 0, 0, 1);
        }
    }

    @Override
    public void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // The flags are cleared after the base class has set them, so surface swipes never seek,
        // change volume or change brightness.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        //不给触摸快进，如果需要，屏蔽下方代码即可
        mChangePosition = false;
        //不给触摸音量，如果需要，屏蔽下方代码即可
        mChangeVolume = false;
        //不给触摸亮度，如果需要，屏蔽下方代码即可
        mBrightness = false;
    }

    /**
     * Does nothing unless the new fullscreen player is also a VlogPlayer. setSpeedList and
     * setSubTitle store the list objects given, so both players then share the same speed and
     * track objects and their selection flags.
     */
    public final void copyStateToFullscreen(GSYBaseVideoPlayer targetPlayer) {
        if (!(targetPlayer instanceof VlogPlayer)) return;
        VlogPlayer fullscreenPlayer = (VlogPlayer) targetPlayer;

        // 1. copy数据
        TextView changeSpeedView = (TextView) fullscreenPlayer.findViewById(R.id.change_speed);
        changeSpeedView.setText(this.changeSpeedView.getText());
        fullscreenPlayer.setSpeedList(speedList);
        fullscreenPlayer.setSubTitle(subTitles);
        VKSubTitleView subTitleView = (VKSubTitleView) fullscreenPlayer.findViewById(R.id.sub_title_view);
        subTitleView.setCues(subTitleCues);
        fullscreenPlayer.setVideoVertical(verticalVideo);
        // The thumbnail is rebuilt only when a URL was given through setThumbUrl; otherwise the
        // fullscreen player keeps its own.
        if (!TextUtils.isEmpty(thumbImageUrl)) {
            ImageView thumbImageView = new ImageView(mContext);
            thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            fullscreenPlayer.setThumbImageView(thumbImageView);
            ImageRequestManager.with(mContext).load(thumbImageUrl).into(thumbImageView);
        }

        // 2. 关闭对话框
        dismissDialogSafely(speedDialog);
        dismissDialogSafely(subtitleDialog);

        // 3. UI状态
        setViewShowState(fullscreenPlayer.mBottomContainer, this.mBottomContainer.getVisibility());
        setViewShowState(fullscreenPlayer.mTopContainer, this.mTopContainer.getVisibility());
        setViewShowState(fullscreenPlayer.mStartButton, this.mStartButton.getVisibility());
        ((MySeekBar) fullscreenPlayer.mProgressBar).setTouch(mHadPrepared);
    }

    /**
     * Reverse of copyStateToFullscreen, called after the base class restores the small view. The
     * speed list is not reassigned here, because both players already share the same list.
     */
    public final void copyStateFromFullscreen(GSYBaseVideoPlayer targetPlayer) {
        if (!(targetPlayer instanceof VlogPlayer)) {
            return;
        }
        VlogPlayer logPlayer = (VlogPlayer) targetPlayer;

        // 1. copy数据
        TextView changeSpeedView = (TextView) targetPlayer.findViewById(R.id.change_speed);
        this.changeSpeedView.setText(changeSpeedView.getText());
        setSubTitle(logPlayer.subTitles);

        // 2. 关闭对话框
        dismissDialogSafely(logPlayer.speedDialog);
        dismissDialogSafely(logPlayer.subtitleDialog);

        // 竖屏视频，画面顶部对齐
        if (verticalVideo) {
            View videoView = this.mTextureView.e();
            FrameLayout.LayoutParams videoViewParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
            videoViewParams.gravity = Gravity.TOP;
            videoView.requestLayout();
        }

        // 3. ui状态
        setViewShowState(this.mBottomContainer, logPlayer.mBottomContainer.getVisibility());
        // The small player's top progress view takes the fullscreen top container's visibility.
        setViewShowState(this.topProgressView, logPlayer.mTopContainer.getVisibility());
        setViewShowState(this.mStartButton, logPlayer.mStartButton.getVisibility());
        ((MySeekBar) this.mProgressBar).setTouch(mHadPrepared);
    }

    @Override
    public void updateStartImage() {
        // The icon is chosen from the state: a pause icon while playing, the error icon on error,
        // and a play icon in every other state.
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

    @Override
    public void touchDoubleUp(MotionEvent e) {
        super.touchDoubleUp(e);
        // After the base double-tap handling, the controls are hidden and the external progress
        // view is told to hide as well.
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mTopContainer, INVISIBLE);
        postProgressVisibility(false);
    }

    /**
     * Posts a VEProgressBean on the event dispatcher so a listener outside the player can show or
     * hide its own progress view in step with these controls. Nothing is posted in fullscreen.
     */
    public final void postProgressVisibility(boolean showVisibility) {
        if (isNormalScreen) {
            VEProgressBean progressBean = new VEProgressBean();
            progressBean.showProgress = showVisibility;
            EventDispatcher.getDefault().post(progressBean);
        }
    }

    @Override
    public void hideAllWidget() {
        super.hideAllWidget();
        postProgressVisibility(false);
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        postProgressVisibility(true);
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        postProgressVisibility(false);
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        postProgressVisibility(true);
        // While paused, the controls stay up with no auto-hide.
        cancelDismissControlViewTimer();

        LogUtil.d("VlogPlayer", "changeUiToPauseShow");
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        postProgressVisibility(false);

        cancelDismissControlViewTimer();
        LogUtil.d("VlogPlayer", "changeUiToPauseClear");
    }

    @Override
    public void changeUiToClear() {
        super.changeUiToClear();
    }

    @Override
    public void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        // The thumbnail is hidden on completion so the last frame stays visible.
        setViewShowState(mThumbImageViewLayout, View.GONE);
        setViewShowState(mStartButton, View.INVISIBLE);
        postProgressVisibility(false);
    }

    @Override
    public void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        postProgressVisibility(true);
        setViewShowState(mThumbImageViewLayout, View.GONE);
        setViewShowState(mStartButton, View.VISIBLE);
    }

    public void setThumbUrl(String thumbUrl) {
        thumbImageUrl = thumbUrl;
    }

    @Override
    public boolean isVerticalVideo() {
        return verticalVideo;
    }

    public void setVideoVertical(boolean videoIsVertical) {
        this.verticalVideo = videoIsVertical;
    }

    public void updateScaleType() {
        // Fill scaling is used only for a vertical video in the small view; fullscreen and
        // horizontal videos use the default scaling.
        if (verticalVideo && isNormalScreen) {
            setType(ScaleType.TYPE_FULL);
        } else {
            setType(ScaleType.TYPE_DEFAULT);
        }
    }

    @Override
    public void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        // The static flag and scale type are set before the base class restores the small view, so
        // layout and scaling already use normal-screen values when state is copied back.
        isNormalScreen = true;
        updateScaleType(); // 调整视图大小
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer); // 切换到小屏
        copyStateFromFullscreen(gsyVideoPlayer); // 数据、状态copy到小屏
    }

    @Override
    public void resolveThumbImage(View thumbImageView) {
        // Replaces any previous thumbnail and sizes the new one to full width with its own height.
        // addView has already given it layout params by this point.
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.removeAllViews();
            mThumbImageViewLayout.addView(thumbImageView);
            ViewGroup.LayoutParams layoutParams = thumbImageView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            thumbImageView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // Must be set before the base class creates the fullscreen instance, because that
        // instance's getLayoutId reads this static flag to pick the landscape layout.
        isNormalScreen = false; // 切换到全屏状态
        updateScaleType(); // 调整画面大小
        // The cast assumes the base class creates the fullscreen player from this same class.
        VlogPlayer fullscreenPlayer = (VlogPlayer) super.startWindowFullscreen(context, actionBar, statusBar);
        copyStateToFullscreen(fullscreenPlayer); // 数据、状态copy到全屏
        return fullscreenPlayer;
    }

    @Override
    public void setSubTitle(List<SubtitleTrack> tracks) {
        // The field is set again after the base call, and the label is refreshed with false so the
        // subtitle source is not reloaded.
        super.setSubTitle(tracks);
        this.subTitles = tracks;
        setLanguage(false);
    }

    public void setSpeedList(ArrayList<VlogSpeedBean> newSpeedList) {
        // Keeps the given list object itself, then applies its flagged speed to playback and the
        // label.
        this.speedList = newSpeedList;
        applySelectedSpeed();
    }

    public void setTopProgress(View topProgressView) {
        this.topProgressView = topProgressView;
    }

    @Override
    public void setStateAndUi(int state) {
        super.setStateAndUi(state);
        // On error, shows a confirm dialog whose confirm button retries through clickStartIcon.
        if (state == CURRENT_STATE_ERROR) {
            DialogConfig dialogConfig = new DialogConfig();
            dialogConfig.title = "提示";
            dialogConfig.content = "视频加载失败，请重试～";
            dialogConfig.cancelText = "取消";
            dialogConfig.confirmText = "确认";
            dialogConfig.confirmListener = v -> onErrorRetryClick(v);
            DialogUtil.showDialog(getActivityContext(), dialogConfig);
        }
    }
}
