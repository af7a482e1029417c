/*
 * Concrete player view over GSYVideoPlayer. It supplies the layout and decides, for each playback
 * state, which of the top bar, bottom bar, start button, loading spinner and cover are visible.
 * resolveUIState picks the shown layout when the state changes and starts or cancels the auto-hide
 * timer. onClickUiToggle flips between the shown and cleared layouts on a tap, using the bottom
 * bar's visibility as the switch. Both ways of starting play first pass through isShowNetConfirm,
 * which can stop and ask before playing on mobile data.
 */
package com.cyvonex.vipenglish.gsyvideoplayer.video;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.cyvonex.vipenglish.R;
import com.cyvonex.vipenglish.gsyvideoplayer.utils.NetworkUtils;
import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * The standard player UI: which controls show in each state (with a tap toggling them), the start
 * icon by state, and a confirm before playing on mobile data when asked for.
 */
public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    /**
     * Off until setWifiDialogAllowPlay(true) is called. Accepting the dialog sets it back to
     * false, so the question is asked once until it is set again.
     */
    protected boolean mNeedShowWifiTip;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // The layout must hold the ids the base class looks up; any missing view stays null and
        // the base class skips it.
        return R.layout.video_layout_standard;
    }

    /**
     * Whether a mobile-data confirm comes before playing.
     */
    public void setWifiDialogAllowPlay(boolean showWifiDialog) {
        mNeedShowWifiTip = showWifiDialog;
    }

    public boolean isShowNetConfirm() {
        // Asks only for urls that do not start with "file", while online on a network other than
        // Wi-Fi. Offline, it returns false and the normal start path runs. mUrl must be non-null
        // when this is called.
        return mNeedShowWifiTip && !mUrl.startsWith("file") && NetworkUtils.isAvailable(mContext)
                && !NetworkUtils.isWifiConnected(mContext);
    }

    @Override
    protected void startButtonLogic() {
        // The start-button path and startPlayLogic both check, so neither a click nor a direct
        // call skips the question.
        if (isShowNetConfirm()) {
            showWifiDialog();
            return;
        }
        super.startButtonLogic();
    }

    @Override
    public void startPlayLogic() {
        if (isShowNetConfirm()) {
            showWifiDialog();
            return;
        }
        super.startPlayLogic();
    }

    protected void showWifiDialog() {
        // The positive button clears mNeedShowWifiTip before calling startPlayLogic again;
        // otherwise the check would reopen this same dialog. The negative button only closes it.
        new AlertDialog.Builder(getActivityContext())
                .setMessage("当前非WiFi网络，是否继续播放？")
                .setPositiveButton("继续播放", (dialog, which) -> {
                    dialog.dismiss();
                    mNeedShowWifiTip = false;
                    startPlayLogic();
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void onClickUiToggle(MotionEvent e) {
        // Each state toggles between its Show and Clear layouts depending on whether the bottom
        // bar is visible. Normal and error states ignore taps here, and e is not read, so the null
        // passed by a cover click is fine.
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            if (mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE) {
                changeUiToPrepareingClear();
            } else {
                changeUiToPreparingShow();
            }
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            if (mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE) {
                changeUiToPlayingClear();
            } else {
                changeUiToPlayingShow();
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE) {
                changeUiToPauseClear();
            } else {
                changeUiToPauseShow();
            }
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            if (mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE) {
                changeUiToCompleteClear();
            } else {
                changeUiToCompleteShow();
            }
        } else if (mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            if (mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE) {
                changeUiToPlayingBufferingClear();
            } else {
                changeUiToPlayingBufferingShow();
            }
        }
    }

    @Override
    public void resolveUIState(int state) {
        // Only preparing and playing start the auto-hide timer, while normal, pause and complete
        // cancel it so the controls stay up. Error and buffering leave any running timer as it is.
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                cancelDismissControlViewTimer();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                cancelDismissControlViewTimer();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                cancelDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
        }
    }

    @Override
    public void hideAllWidget() {
        // Runs when the auto-hide task fires. The spinner and cover keep their state, so buffering
        // still shows its spinner.
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    /** Puts the controls back to their state before play. */
    public void initUIState() {
        changeUiToNormal();
    }

    /**
     * State before play: the cover and start button are shown, and the bottom bar is hidden
     * because there is no progress to show yet.
     */
    public void changeUiToNormal() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        updateStartImage();
    }

    /**
     * The spinner takes the start button's place while the kernel prepares, and the cover is
     * hidden.
     */
    public void changeUiToPreparingShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
    }

    /**
     * Leaves the spinner as it was, so it keeps turning while the bars are hidden.
     */
    public void changeUiToPrepareingClear() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
    }

    public void changeUiToPlayingShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        updateStartImage();
    }

    /**
     * Playing and pause share the full clear, which also hides the spinner.
     */
    public void changeUiToPlayingClear() {
        changeUiToClear();
    }

    public void changeUiToPauseShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        updateStartImage();
    }

    public void changeUiToPauseClear() {
        changeUiToClear();
    }

    /**
     * Same as preparing: the spinner shows instead of the start button while the stream refills.
     */
    public void changeUiToPlayingBufferingShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
    }

    /**
     * Only the spinner stays, so a tap during buffering hides the bars but keeps the wait
     * indicator.
     */
    public void changeUiToPlayingBufferingClear() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
    }

    public void changeUiToClear() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
    }

    /**
     * After the end, the cover comes back with the start button, ready to replay.
     */
    public void changeUiToCompleteShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        updateStartImage();
    }

    /**
     * The start button and cover stay even when cleared, so a finished video always offers a
     * replay.
     */
    public void changeUiToCompleteClear() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        updateStartImage();
    }

    /**
     * Only the start button, showing the error icon, stays visible; a tap on the surface container
     * retries in this state.
     */
    public void changeUiToError() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        updateStartImage();
    }

    /**
     * The icon follows the mCurrentState field, not any state passed to the caller. Playing gives
     * the pause icon, error gives the error icon, and every other state gives play. A start view
     * that is not an ImageView is left unchanged.
     */
    public void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.video_click_pause_selector);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.drawable.video_click_error_selector);
            } else {
                imageView.setImageResource(R.drawable.video_click_play_selector);
            }
        }
    }
}
