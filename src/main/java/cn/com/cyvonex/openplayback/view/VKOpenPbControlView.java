/*
 * Playback control overlay on a transparent rounded card. It holds a progress bar scaled 0 to 1000
 * with current and total time, a play/pause button, and a volume button that shows or hides a
 * vertical volume bar. bindController wires the listeners to a PlaybackCallback and returns this
 * view as the player's ControlListener; through that listener onStart, onPause, onResume and
 * onSeek update the icon and progress. toggleControls slides the video control row in or out, and
 * after each show a 5-second RxTimerUtil calls doNext to hide it. The seeking flag, shared with
 * VideoSeekListener, keeps player updates from moving the bar while the user drags it.
 */
package cn.com.cyvonex.openplayback.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cn.com.cyvonex.openplayback.R;
import cn.com.cyvonex.openplayback.player.AbstractPlayer;
import cn.com.cyvonex.openplayback.player.PlaybackCallback;
import cn.com.cyvonex.openplayback.player.SeekListener;

import com.cn.cyvonex.vkmessage.utils.RxTimerUtil;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.cyvonex.playbacksdk.utils.TimeUtil;

public class VKOpenPbControlView extends CardView implements View.OnClickListener, AbstractPlayer.ControlListener, RxTimerUtil.IRxNext {

    private Context context;

    private LinearLayout videoControlLayout;

    private LinearLayout volumeControlLayout;

    private SeekBar videoSeekBar;

    private VerticalSeekBar volumeSeekBar;

    private ImageView videoSwitch;

    private ImageView volumeSwitch;

    private TextView currentTimeText;

    private TextView totalTimeText;

    /**
     * Set by bindController. The play button and onSeek check it for null, while VideoSeekListener
     * uses it directly, so seeking requires bindController to have run first.
     */
    private PlaybackCallback playbackController;

    /**
     * VolumeSeekListener calls this without a null check, so it must be set before the user drags
     * the volume bar.
     */
    private SeekListener volumeCallback;

    public AnimationSet hideAnimation;

    public AnimationSet showAnimation;

    /**
     * Replaced on every showControls call. cancelAnimations cancels the pending timer so that an
     * earlier show cannot trigger a hide later.
     */
    private RxTimerUtil hideTimer;

    /**
     * True only between touch start and touch stop on the video bar.
     */
    private boolean seeking;

    public VKOpenPbControlView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public VKOpenPbControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public VKOpenPbControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setRadius(20);
        setCardBackgroundColor(Color.TRANSPARENT);
        setCardElevation(0);
        setPreventCornerOverlap(true);
        LayoutInflater.from(context).inflate(R.layout.vk_open_control_view, this);
        videoControlLayout = findViewById(R.id.ll_video_control);
        volumeControlLayout = findViewById(R.id.ll_volume_control);
        videoSeekBar = findViewById(R.id.sb_video_control);
        volumeSeekBar = findViewById(R.id.sb_volume_control);
        videoSwitch = findViewById(R.id.iv_video_switch);
        volumeSwitch = findViewById(R.id.iv_volume_switch);
        // The volume bar stays hidden until the volume button is selected in onClick.
        volumeSeekBar.setVisibility(View.GONE);
        currentTimeText = findViewById(R.id.tv_video_current_time);
        totalTimeText = findViewById(R.id.tv_video_total_time);

        // Progress is measured in thousandths of the duration: at 30 s of 120 s the bar sits at
        // 250.
        videoSeekBar.setMax(1000);

        // The row starts hidden, so the first toggleControls call shows it.
        videoControlLayout.setVisibility(View.GONE);

        initAnimations();
    }

    /**
     * Builds two 500 ms sets, each with a shared interpolator. Hide slides the row up by its own
     * height while fading out. Show slides down from one height above while fading in. The
     * listeners change visibility so that the final state persists after the animation ends.
     */
    private void initAnimations() {
        hideAnimation = new AnimationSet(true);
        TranslateAnimation slideUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);

        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0);
        hideAnimation.addAnimation(slideUp);
        hideAnimation.addAnimation(fadeOut);
        hideAnimation.setDuration(500);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The volume row disappears as soon as hiding starts, while the video row is only
                // made GONE at the end so the slide-out stays visible.
                if (volumeControlLayout != null)
                volumeControlLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (videoControlLayout != null)
                videoControlLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        showAnimation = new AnimationSet(true);
        TranslateAnimation slideDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1);

        showAnimation.addAnimation(slideDown);
        showAnimation.addAnimation(fadeIn);
        showAnimation.setDuration(500);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Both rows are set VISIBLE only in onAnimationEnd, so they are not marked visible
                // while the slide-in is still running.
                if (videoControlLayout != null)
                    videoControlLayout.setVisibility(View.VISIBLE);
                if (volumeControlLayout != null)
                    volumeControlLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }



    public void setVideoProgress(int progress) {
        videoSeekBar.setProgress(progress);
    }

    public void setVolumeProgress(int progress) {
        volumeSeekBar.setProgress(progress);
    }

    /**
     * Decides by visibility alone. During a hide animation the row is still visible, so a toggle
     * at that moment restarts the hide instead of showing the row.
     */
    public void toggleControls() {
        if (videoControlLayout == null)
            return;
        if (videoControlLayout.getVisibility() == GONE)
            showControls();
        else
            hideControls();
    }

    /**
     * Cancels any running animation and older timer before starting, so only one auto-hide is ever
     * pending.
     */
    private void showControls() {
        if (videoControlLayout == null)
            return;
        cancelAnimations();
        videoControlLayout.startAnimation(showAnimation);
        // The view's context must be an RxAppCompatActivity, or this cast throws
        // ClassCastException.
        hideTimer = new RxTimerUtil((RxAppCompatActivity) context);
        hideTimer.timer(5000, this);
    }

    private void hideControls() {
        if (videoControlLayout == null)
            return;
        cancelAnimations();
        videoControlLayout.startAnimation(hideAnimation);
    }

    /**
     * Called before each show or hide and on detach, so no animation listener or timer outlives
     * the state it was started for.
     */
    private void cancelAnimations(){
        if (videoControlLayout != null)
            videoControlLayout.clearAnimation();
        if (showAnimation != null)
            showAnimation.cancel();
        if (hideAnimation != null)
            hideAnimation.cancel();
        if (hideTimer != null)
            hideTimer.cancel();
    }

    /**
     * Installs both seek listeners and both click handlers. It returns this view so the player can
     * use it as its ControlListener.
     */
    public AbstractPlayer.ControlListener bindController(PlaybackCallback videoController) {
        this.playbackController = videoController;
        videoSeekBar.setOnSeekBarChangeListener(new VideoSeekListener());
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener());
        videoSwitch.setOnClickListener(this);
        volumeSwitch.setOnClickListener(this);
        return this;
    }

    @Override
    public void onPause() {
       // The paused state shows the play icon, so tapping the button reads as resuming.
       videoSwitch.setImageDrawable(context.getResources().getDrawable(R.drawable.vk_open_control_switch_play));
    }

    @Override
    public void onResume() {
        videoSwitch.setImageDrawable(context.getResources().getDrawable(R.drawable.vk_open_control_switch_pause));
    }

    @Override
    public void onStart() {
        // Starting shows the same play icon as pausing.
        onPause();
    }

    @Override
    public void onSeek(int pos) {
        // Ignored while the user drags, so that player updates do not pull the bar away from the
        // finger.
        if (playbackController != null && !seeking) {
            long duration = playbackController.getDuration();
            // A zero duration returns early, which avoids dividing by zero below.
            if (duration == 0) return;

            // Multiplying with 1000L keeps the product from overflowing an int: pos 45000 with
            // duration 180000 gives 45000000 / 180000 = 250.
            setVideoProgress((int) (pos * 1000L / playbackController.getDuration()));
            currentTimeText.setText(TimeUtil.stringForTime(pos));
            totalTimeText.setText(TimeUtil.stringForTime(playbackController.getDuration()));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending hide timer and animations once the view leaves the window.
        cancelAnimations();
    }


    @Override
    public void doNext() {
        // Called when the 5-second timer started in showControls fires.
        hideControls();
    }

    @Override
    public void onClick(View v) {
        if (v == videoSwitch) {
            if (playbackController == null)
                return;
            // The play/pause button calls togglePlay on the controller.
            playbackController.togglePlay();
        } else if (v == volumeSwitch) {
            // The selected state of the volume button tracks whether the volume bar is shown; each
            // tap flips both.
            if (volumeSwitch.isSelected()){
                volumeSwitch.setSelected(false);
                volumeSeekBar.setVisibility(View.GONE);
            }else{
                volumeSwitch.setSelected(true);
                volumeSeekBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setVolumeChangeCallback(SeekListener callback) {
        this.volumeCallback = callback;
    }

    /**
     * Sets the upper bound of the volume bar, so the values passed to the volume callback range
     * from 0 to this max.
     */
    public void setVolumeMax(int max) {
        volumeSeekBar.setMax(max);
    }

    public class VideoSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // While dragging, only the current-time text follows the thumb. The actual seek waits
            // for release, so there is one seek per drag.
            if (seeking){
                // The cast to long avoids int overflow: progress 500 of duration 200000 gives
                // 100000.
                long offset = (long)playbackController.getDuration() * progress / 1000;
                currentTimeText.setText(TimeUtil.stringForTime((int) offset));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The flag is cleared before seeking so that the player's next onSeek update moves the
            // bar again.
            seeking = false;
            // Seek to position
            long offset = (long)seekBar.getProgress() * playbackController.getDuration() / 1000;
            playbackController.onSeek((int) offset);
        }
    }

    public class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only changes made by the user are forwarded, so setVolumeProgress from code does not
            // echo back into the volume callback.
            if (fromUser){
                volumeCallback.onProgress(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }
}
