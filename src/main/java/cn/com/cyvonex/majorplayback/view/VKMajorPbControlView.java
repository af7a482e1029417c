/*
 * Rounded, transparent card that overlays playback controls: a top title bar, a bottom bar with
 * play/pause, progress and time labels, and a volume area with a vertical seek bar. bind attaches
 * a PositionControl, wires the button and seek listeners, then hides the controls. Taps on the
 * click area toggle the controls, and showing them schedules a hide after five seconds through
 * DelayedTask, which calls back into onResult. The player drives the progress bar through
 * seek(pos) on a 0–1000 scale. A drag sets the seeking flag to pause those updates until release,
 * when the player is sent to the chosen position.
 */
package cn.com.cyvonex.majorplayback.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cn.com.cyvonex.majorplayback.R;
import cn.com.cyvonex.majorplayback.player.PositionControl;
import cn.com.cyvonex.majorplayback.player.ProgressListener;
import cn.com.cyvonex.majorplayback.player.BasePlayerController.PlaybackControl;
import cn.com.cyvonex.majorplayback.utils.DelayedTask;
import com.melderio.cyvonex.engine.utils.DensityUtils;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.playbacksdk.utils.TimeUtil;

public class VKMajorPbControlView extends CardView
        implements View.OnClickListener,
        PlaybackControl,
        DelayedTask.Callback2 {
  private Context context;
  private FrameLayout clickArea;
  private LinearLayout controlBar;
  private LinearLayout titleLayout;
  private LinearLayout volumeLayout;
  private SeekBar progressSeekBar;
  private VerticalSeekBar volumeSeekBar;
  private ImageView playPauseButton;
  private ImageView volumeButton;
  private TextView currentTimeText;
  private TextView topicText;
  private TextView titleText;
  private TextView totalTimeText;

  /**
   * Set by bind. Until then, play/pause clicks are ignored and seek does nothing.
   */
  private PositionControl player;

  /**
   * Receives volume seek bar values that the user moves. It is set through
   * setVolumeChangeCallback.
   */
  private ProgressListener volumeCallback;

  /**
   * True from the start to the end of a touch drag on the progress bar. seek skips its updates
   * while it is set.
   */
  private boolean seeking;

  /**
   * Tracks whether the control layers are shown, so a tap on the click area knows whether to hide
   * or show them. It starts true, and bind's hideControls then sets it false.
   */
  private boolean visible = true;

  /**
   * Fires onResult five seconds after the controls are shown, and is cancelled when they are
   * hidden.
   */
  private DelayedTask autoHideTask;

  private Animation bottomHideAnim;
  private Animation bottomShowAnim;
  private Animation topHideAnim;
  private Animation topShowAnim;

  public VKMajorPbControlView(Context context) {
    super(context);
    this.context = context;
    initView();
  }

  public VKMajorPbControlView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initView();
  }

  public VKMajorPbControlView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initView();
  }

  private void loadAnimations() {

    bottomShowAnim = AnimationUtils.loadAnimation(context, R.anim.vk_major_anim_control_bottom_show);
    bottomHideAnim = AnimationUtils.loadAnimation(context, R.anim.vk_major_anim_control_bottom_hide);
    topShowAnim = AnimationUtils.loadAnimation(context, R.anim.vk_major_anim_control_top_show);
    topHideAnim = AnimationUtils.loadAnimation(context, R.anim.vk_major_anim_control_top_hide);
  }

  /**
   * Collapses the volume slider every time, then animates the bars in and arms the auto-hide. The
   * auto-hide needs the context to be an RxAppCompatActivity.
   */
  private void showControls() {
    titleLayout.setVisibility(View.VISIBLE);
    controlBar.setVisibility(View.VISIBLE);
    volumeLayout.setVisibility(View.VISIBLE);

    volumeSeekBar.setVisibility(View.GONE);
    volumeButton.setSelected(false);

    controlBar.startAnimation(bottomShowAnim);
    volumeLayout.startAnimation(bottomShowAnim);
    titleLayout.startAnimation(topShowAnim);

    visible = true;

    // Each show posts a fresh timer with this view as the callback, so onResult hides the controls
    // when the timer fires.
    autoHideTask.postDelayed(5000, this, context);

  }

  /**
   * Also collapses the volume slider and cancels any pending auto-hide, so a later timer cannot
   * act on controls that are already hidden.
   */
  private void hideControls() {
    controlBar.startAnimation(bottomHideAnim);
    volumeLayout.startAnimation(bottomHideAnim);
    titleLayout.startAnimation(topHideAnim);

    volumeButton.setSelected(false);
    volumeSeekBar.setVisibility(View.GONE);

    titleLayout.setVisibility(View.GONE);
    controlBar.setVisibility(View.GONE);
    volumeLayout.setVisibility(View.GONE);

    visible = false;

    autoHideTask.cancel();

  }

  public void setTitleAndTopic(String title, String topic) {
    titleText.setText(title);
    topicText.setText(topic);
  }

  /**
   * Dispatches on which view was tapped. Every path reports the click to
   * SensorsDataAutoTrackHelper, including the early return when no player is bound.
   */
  @SensorsDataInstrumented
  @Override
  public void onClick(View v) {
    if (v == playPauseButton) {
      if (player == null) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        return;
      }
      // The play/pause button calls togglePlay on the player and does not toggle any state
      // here.
      player.togglePlay();
    } else if (v == volumeButton) {
      // The volume button's selected state doubles as the open state of the volume slider.
      if (volumeButton.isSelected()) {
        volumeButton.setSelected(false);
        volumeSeekBar.setVisibility(GONE);
      } else {
        volumeButton.setSelected(true);
        volumeSeekBar.setVisibility(VISIBLE);

      }
    } else if (v == clickArea) {
      if (visible) {
        hideControls();
      } else {
        showControls();
      }
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @Override
  public void start() {
    pause();
  }

  @Override
  public void pause() {
    playPauseButton.setImageDrawable(context.getResources().getDrawable(R.drawable.vk_major_control_switch_play));
  }

  @Override
  public void stop() {
    playPauseButton.setImageDrawable(context.getResources().getDrawable(R.drawable
            .vk_major_control_switch_pause));
  }

  /**
   * Updates the progress bar and time labels for the given playback position.
   */
  @Override
  public void seek(int pos) {
    // Skipped while the user drags the bar, so player updates don't fight the thumb. Also skipped
    // when getDuration() is 0, which would divide by zero.
    if (player == null || seeking) {
      return;
    }
    if (player.getDuration() == 0) {
      return;
    }
    // Progress is in thousandths of getDuration(): pos 30000 over 120000 gives 250. The long cast
    // keeps pos*1000 from overflowing int.
    setProgress((int) ((long) pos * 1000 / player.getDuration()));

    currentTimeText.setText(TimeUtil.stringForTime(pos));
    totalTimeText.setText(TimeUtil.stringForTime(player.getDuration()));
  }

  /**
   * Takes thousandths of the duration, since initView sets the bar's max to 1000.
   */
  public void setProgress(int progress) {
    progressSeekBar.setProgress(progress);
  }

  /**
   * The valid range is whatever setVolumeMax last set.
   */
  public void setVolumeProgress(int progress) {
    volumeSeekBar.setProgress(progress);
  }

  /**
   * Must be called before play/pause, volume and seek-bar input take effect, because those
   * listeners are attached here. The click area is already wired in initView. Returns this view as
   * the PlaybackControl for the player to drive.
   */
  public PlaybackControl bind(PositionControl player) {
    this.player = player;
    progressSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener());
    volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener());
    playPauseButton.setOnClickListener(this);
    volumeButton.setOnClickListener(this);
    // Starts with the controls hidden and any auto-hide cancelled.
    hideControls();
    return this;
  }

  private void initView() {
    // Scales the corner radius with screen width: a screen 1920 wide gives 1920 * 20 / 960 = 40.
    setRadius(DensityUtils.getScreenWidth(context) * 20 / 960);
    setCardBackgroundColor(Color.TRANSPARENT);
    setCardElevation(0);
    setPreventCornerOverlap(true);
    LayoutInflater.from(context).inflate(R.layout.vk_major_control_view, this);

    controlBar = findViewById(R.id.ll_video_control);
    titleLayout = findViewById(R.id.ll_video_title);
    volumeLayout = findViewById(R.id.ll_volume_control);
    clickArea = findViewById(R.id.fl_control_click);
    progressSeekBar = findViewById(R.id.sb_video_control);
    volumeSeekBar = findViewById(R.id.sb_volume_control);
    playPauseButton = findViewById(R.id.iv_video_switch);
    volumeButton = findViewById(R.id.iv_volume_switch);
    // Stays selected until bind's hideControls clears it.
    volumeButton.setSelected(true);
    currentTimeText = findViewById(R.id.tv_video_current_time);
    topicText = findViewById(R.id.tv_video_topic);
    titleText = findViewById(R.id.tv_video_title);
    totalTimeText = findViewById(R.id.tv_video_total_time);

    // Fixes the progress scale at thousandths of the duration, the unit that both seek and
    // ProgressSeekListener convert to and from.
    progressSeekBar.setMax(1000);
    loadAnimations();

    // Created here so showControls and hideControls can use it from the very first tap.
    autoHideTask = new DelayedTask();
    clickArea.setOnClickListener(this);
  }

  public void setVolumeChangeCallback(ProgressListener callback) {
    this.volumeCallback = callback;
  }

  public void setVolumeMax(int max) {
    volumeSeekBar.setMax(max);
  }

  /**
   * Turns drags on the progress bar into player seeks. The seeking flag keeps seek(pos) from
   * moving the thumb during a drag.
   */
  public class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      if (seeking) {
        // Runs only during a user drag. Progress 500 with a duration of 120000 gives 60000 for the
        // live time label, without seeking the player yet.
        long newPosition = (long) player.getDuration() * progress / 1000;
        currentTimeText.setText(TimeUtil.stringForTime((int) newPosition));
      }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
      seeking = true;
    }

    @SensorsDataInstrumented
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
      // Cleared before seekTo so the player's next position updates reach the bar again. Progress
      // 250 with a duration of 120000 seeks to 30000, and the long product keeps the
      // multiplication from overflowing int.
      seeking = false;
      long newPosition = (long) seekBar.getProgress() * player.getDuration() / 1000;
      player.seekTo((int) newPosition);
      SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }
  }

  public class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Only user moves are forwarded, so setVolumeProgress does not echo back into the callback.
      if (fromUser) {
        volumeCallback.onProgress(progress);
      }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @SensorsDataInstrumented
    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
      SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }
  }

  /**
   * Called by autoHideTask when the five-second timer fires.
   */
  @Override
  public void onResult(Object tag) {
    hideControls();
  }
}
