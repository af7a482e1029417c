/*
 * Extends the GSY standard video player with a volume panel and a one-shot completion report. init
 * finds the extra widgets, makes this view its own progress listener, and registers a broadcast
 * receiver that copies the system music volume into the seek bar. The seek bar writes the volume
 * back when the user releases it. setUp stores a video id and a flag, and onProgress uses them to
 * call the presenter's onVideoComplete once progress passes 80. Every "clear" UI state hides the
 * volume panel, and the receiver is unregistered both on detach and on release.
 */
package cn.com.cyvonex.vkpreclass.Services.CourseWare.View;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import cn.com.cyvonex.vkpreclass.R;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.Presenter.IVKPreCourseWarePresenter;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.vipenglish.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.cyvonex.vipenglish.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class VKPreVideoView extends StandardGSYVideoPlayer implements GSYVideoProgressListener {
    private LinearLayout ll_volume_control;
    private LinearLayout layout_bottom;
    private ImageView iv_volume_switch;
    private SeekBar sb_volume_control;

    /**
     * Registered in initVolume and unregistered in both onDetachedFromWindow and release.
     */
    private VolumeReceiver mVolumeReceiver;
    private AudioManager audioManager;
    private IVKPreCourseWarePresenter presenter;

    private String videoId;
    /**
     * Set by setUp and cleared in onProgress before reporting, so each setUp leads to at most one
     * onVideoComplete call.
     */
    private boolean isReceiveStone;

    /**
     * Only this constructor stores a presenter, and onProgress calls that presenter while the flag
     * is set.
     */
    public VKPreVideoView(Context context, IVKPreCourseWarePresenter presenter) {
        super(context);
        this.presenter = presenter;
    }

    public VKPreVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.vk_pre_video_layout;
    }

    /**
     * Finds the extra widgets, sends taps on the volume button to onClick below, and registers
     * this view for onProgress callbacks.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        ll_volume_control = findViewById(R.id.ll_volume_control);
        sb_volume_control = findViewById(R.id.sb_volume_control);
        iv_volume_switch = findViewById(R.id.iv_volume_switch);
        layout_bottom = findViewById(R.id.layout_bottom);
        iv_volume_switch.setOnClickListener(this);
        setGSYVideoProgressListener(this);
        initVolume();
    }

    /**
     * Hides both the bottom bar and the volume panel. showControlView brings back only the bottom
     * bar, so the panel reappears only through the volume button.
     */
    public void hideControlView() {
        layout_bottom.setVisibility(View.GONE);
        ll_volume_control.setVisibility(View.GONE);
    }

    public void showControlView() {
        layout_bottom.setVisibility(VISIBLE);
    }

    /**
     * The base handler runs first for every tapped view. This override only adds a show/hide
     * toggle of the volume panel when the volume button is tapped.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_volume_switch) {
            if (ll_volume_control.getVisibility() == View.VISIBLE) {
                ll_volume_control.setVisibility(GONE);
            } else {
                ll_volume_control.setVisibility(VISIBLE);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Picks the start button icon from mCurrentState: the pause icon while playing, the player
     * library's error selector on error, and the play icon in every other state. Nothing changes
     * if mStartButton is not an ImageView.
     */
    public void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.vk_pre_pause);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(com.cyvonex.vipenglish.R.drawable.video_click_error_selector);
            } else {
                imageView.setImageResource(R.drawable.vk_pre_play);
            }
        }

    }

    /**
     * Stores the id and reporting flag before delegating, so onProgress reports for this video.
     * Returns the result of the base setUp.
     */
    public boolean setUp(final String url, String videoId, boolean isReceiveStone) {

        this.videoId = videoId;
        this.isReceiveStone = isReceiveStone;
        return super.setUp(url, true, "");

    }

    /**
     * The seek bar runs from 0 to the music stream's maximum, so each progress value is exactly
     * one volume index. For example, with a maximum of 15 and a current volume of 7, the thumb
     * starts near the middle.
     */
    private void initVolume() {
        mVolumeReceiver = new VolumeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        getContext().registerReceiver(mVolumeReceiver, filter);

        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        sb_volume_control.setMax(maxVolume);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        sb_volume_control.setProgress(currentVolume);
        sb_volume_control.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The volume is applied only when the thumb is released, not on every change.
                // Flags 0 means no system volume UI is shown.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(),
                        0);
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

            }
        });
    }

    /**
     * Each clear-state override below first applies the base UI change and then hides the volume
     * panel.
     */
    @Override
    public void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        ll_volume_control.setVisibility(View.GONE);
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        ll_volume_control.setVisibility(View.GONE);
    }

    @Override
    public void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        ll_volume_control.setVisibility(View.GONE);
    }

    @Override
    public void changeUiToClear() {
        super.changeUiToClear();
        ll_volume_control.setVisibility(View.GONE);
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        ll_volume_control.setVisibility(View.GONE);
    }

    @Override
    public void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        ll_volume_control.setVisibility(View.GONE);
    }

    /**
     * The empty body replaces the base double-tap handling.
     */
    @Override
    public void touchDoubleUp(android.view.MotionEvent e) {
    }

    /**
     * 音量消息广播
     */
    public class VolumeReceiver extends BroadcastReceiver {
        /**
         * Keeps the seek bar in step with volume changes made outside it by rereading the music
         * stream on each volume broadcast.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                int currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                sb_volume_control.setProgress(currVolume);
            }

        }
    }

    /**
     * Both this method and release unregister the receiver. The empty catch absorbs the exception
     * that the second call raises when the receiver is already unregistered.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            getContext().unregisterReceiver(mVolumeReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void release() {
        super.release();
        try {
            getContext().unregisterReceiver(mVolumeReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * The empty body replaces the base dismiss-timer start.
     */
    @Override
    public void startDismissControlViewTimer() {
    }

    /**
     * @param progress 当前的进度
     */
    @Override
    public void onProgress(long progress, long secProgress, long currentPosition, long duration) {
        // The flag is cleared before the presenter is called. So progress values of 81, 85 and 90
        // produce a single onVideoComplete(videoId), and a progress of exactly 80 does not trigger
        // it.
        if (isReceiveStone) {
            if (progress > 80) {
                isReceiveStone = false;
                presenter.onVideoComplete(videoId);
            }
        }
    }

    public void hideAllWidget() {

    }

}
