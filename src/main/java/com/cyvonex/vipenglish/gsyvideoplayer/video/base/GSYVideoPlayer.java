/*
 * Binds player views to the process-wide GSYVideoManager singleton and turns each state change
 * into progress-ticker and media-player actions. Only then does it hand the state to
 * resolveUIState for subclasses to draw. startPlayLogic notifies the callback and then prepares.
 * setStateAndUi is where the prepared flag is cleared and the shared player is released on reset
 * or error. releaseVideos detaches this view from the manager and returns it to the normal state.
 */
package com.cyvonex.vipenglish.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvonex.vipenglish.gsyvideoplayer.GSYVideoManager;

/**
 * A player on the shared GSYVideoManager: its state changes drive the progress ticker and the UI.
 */
public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer {

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // The application context is passed rather than the view's context, so the shared manager
        // is not handed this view's activity.
        return GSYVideoManager.instance().initContext(getContext().getApplicationContext());
    }

    @Override
    public void startPlayLogic() {
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mOriginUrl, mTitle, this);
        }
        prepareVideo();
    }

    @Override
    public void setStateAndUi(int state) {
        mCurrentState = state;
        // The prepared flag is cleared on completion, on error, or on a reset of the view that
        // owns the manager. A reset of a view that does not own it leaves the flag alone.
        if ((state == CURRENT_STATE_NORMAL && isCurrentMediaListener())
                || state == CURRENT_STATE_AUTO_COMPLETE || state == CURRENT_STATE_ERROR) {
            mHadPrepared = false;
        }
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
                // Only the owning view releases the shared player and drops its saved buffering
                // state, position and timestamp. A non-owning view, such as another list item,
                // only clears its own bar, so the playing item keeps playing.
                if (isCurrentMediaListener()) {
                    cancelProgressTimer();
                    getGSYVideoManager().releaseMediaPlayer();
                    mBackUpPlayingBufferState = -1;
                    mCurrentPosition = 0;
                    mSaveChangeViewTIme = 0;
                }
                resetProgressAndTime();
                break;
            case CURRENT_STATE_PREPAREING:
                resetProgressAndTime();
                break;
            case CURRENT_STATE_PLAYING:
                startProgressTimer();
                break;
            // Pause keeps the ticker running, just like playing.
            case CURRENT_STATE_PAUSE:
                startProgressTimer();
                break;
            case CURRENT_STATE_ERROR:
                if (isCurrentMediaListener()) {
                    getGSYVideoManager().releaseMediaPlayer();
                }
                cancelProgressTimer();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                cancelProgressTimer();
                // Completion shows a full bar and copies the total-time text into the current-time
                // text, so both read the same value, such as "03:20".
                if (mProgressBar != null) mProgressBar.setProgress(100);
                if (mCurrentTimeTextView != null && mTotalTimeTextView != null) {
                    mCurrentTimeTextView.setText(mTotalTimeTextView.getText());
                }
                break;
        }
        // This is called last, so subclasses see the state and the progress changes already
        // applied.
        resolveUIState(state);
    }

    public void resolveUIState(int state) {
    }

    @Override
    public void releaseVideos() {
        cancelProgressTimer();
        // Only the owner clears the manager's listeners and releases the player. The local flags
        // below are reset either way, so a non-owner just forgets its own progress.
        if (isCurrentMediaListener()) {
            getGSYVideoManager().setListener(null);
            getGSYVideoManager().setLastListener(null);
            getGSYVideoManager().releaseMediaPlayer();
        }
        mCurrentState = CURRENT_STATE_NORMAL;
        mHadPrepared = false;
        mHadPlay = false;
    }
}
