/*
 * Drives the playback controls laid over a video. It inflates the control layout into the given
 * container, wires click and seek listeners, and passes user actions out through Callback while
 * reading state from the attached MediaPlayerControl. Showing the controls slides the head and
 * bottom bars in, starts a refresh loop for progress, volume and the play icon every 500 ms, and
 * schedules an auto-hide. Hiding slides the bars out and stops that loop. The record/share status
 * gates both paths, and key-moment markers can be laid along the progress bar to open a message
 * bubble that asks for a seek.
 */
package com.cyvonex.app.playback.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.rennoria.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.playback.R;
import com.cyvonex.app.playback.iinterface.IDisplay;
import com.cyvonex.app.playback.iinterface.RecordControlStatus;
import com.cyvonex.app.playback.net.moudle.KeysMomentModel;
import com.cyvonex.app.playback.view.MomentMsgView;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import unnamed.AnalyticsTracker2;
import unnamed.LogUtils;
import com.melderio.cyvonex.engine.utils.DensityUtils;
import unnamed.ToastUtils;

/**
 * 控制器展示与交互逻辑处理.
 *
 */
@Instrumented
public class PlaybackControlPresenter implements IDisplay {
	
	public String TAG = PlaybackControlPresenter.class.getSimpleName();

	/**
	 * Default auto-hide delay in milliseconds, used by showControls and resetAutoHide.
	 */
	public static final int AUTO_HIDE_DELAY_MS = 3000;

	/**
	 * Timeout used while a seek bar is being dragged: 600000 ms is ten minutes, so the controls
	 * stay up for the drag, and on release showControls re-arms the short delay.
	 */
	public static final int DRAG_HOLD_MS = 600000;

	public static final float RATIO_HIGH = 0.45f;

	public static final float RATIO_LOW = 0.25f;

	public AudioManager audioManager;
	/**
	 * formatTime clears and refills this shared builder on every call, so the presenter formats
	 * one time string at a time.
	 */
	public StringBuilder formatBuilder;
	public Formatter formatter;

	/**
	 * Receives every user action the presenter does not handle itself; every call site checks for
	 * null, so an unset callback just drops the events.
	 */
	public interface Callback {

		void onShow();

		void onHide();

		void onBackClick(View view);

		void onPlayOrPauseClick();

		void onShareClick();

		void onChatChange(View view, boolean chatOn);

		void onShareWindowClick();

		void changeWindowClick();

		void onManualSeek();

		/**
		 * Gets the moment's time minus the startTime given to showKeyMoments.
		 */
		void onKeyMomentSeek(int seekTime);

		void onKeyMomentClick();

	}

	public Callback callback;
	/**
	 * Source of position, duration, playing state and pause/seek capabilities; the readers here
	 * return early when it is null.
	 */
	public MediaController.MediaPlayerControl mediaPlayer;

	public Context context;
	public RelativeLayout contentLayout;
	public int topInset;
	public DisplayMetrics displayMetrics;


	public TextView titleText;
	public ImageView chatSwitchButton;
	public View backClickRegion;

	public ImageView playButton;
	public TextView currentTimeText;
	public TextView totalTimeText;
	public SeekBar videoSeekBar;

	//分享窗口
	public LinearLayout shareWindow;
	/**
	 * Shows the share progress text set by setShareProgress; its window is only visible in the
	 * SHARE_CLICKED status.
	 */
	public TextView shareProgressText;
	
	public ImageView changeWindowButton;
	public ImageView voiceIcon;
	public RelativeLayout voiceContainer;
	public VerticalSeekBar volumeSeekBar;

	public ImageView recordButton;
	public boolean chatOn;
	/**
	 * True while the user drags the video bar; syncProgress and updateProgress then leave the bar
	 * and time text alone so the drag preview is not overwritten.
	 */
	public boolean seekDragging;
	/**
	 * Same guard for the volume bar, checked in updateVolumeIcon.
	 */
	public boolean volumeDragging;
	/**
	 * Logical visibility of the controls: set in showControlsWithTimeout, cleared in hideControls
	 * and displayInit; the refresh loop and the auto-hide helpers key off it.
	 */
	public boolean controlsShown;
	/**
	 * When set, releasing the video bar at its very end shows a toast instead of seeking.
	 */
	public boolean playEnded;
	public RecordControlStatus recordStatus = RecordControlStatus.NORMAL;

	/**
	 * Runs on the content layout's handler and reposts itself only while controlsShown is true, so
	 * clearing the flag ends the loop after at most one more tick.
	 */
	public final Runnable updateProgressRunnable = new Runnable() {
		@Override
		public void run() {
			syncProgress();
			updateVolumeIcon();
			refreshPlayPauseButton();

			if (controlsShown) {
				contentLayout.postDelayed(updateProgressRunnable, 500);
			}
		}
	};

	public final Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			hideControls(true);
		}
	};

	/**
	 * 直播关键时刻
	 * 
	 */
	public RelativeLayout momentsMsgLayout;

	/**
	 * Container the key-moment markers are added to; showKeyMoments reads its width as the span of
	 * the bar.
	 */
	public RelativeLayout momentsLayout;
	public MomentMsgView momentMsgView;
	public KeysMomentModel.DataBean.FrameMessagesBean currentMoment;
	/**
	 * Half the side of each marker's square touch target; also added to a marker's screen x to
	 * reach its centre.
	 */
	public int momentOffset;

	/**
	 * 打开Control
	 * 
	 * @param context
	 * @param contentLayout
	 * @param displayMetrics
	 * @param topInset
	 */
	public PlaybackControlPresenter(Activity context,
			RelativeLayout contentLayout, DisplayMetrics displayMetrics,
			int topInset) {
		// The context must be an Activity because the window flags are changed through a cast to
		// Activity.
		this.context = context;
		this.contentLayout = contentLayout;
		this.displayMetrics = displayMetrics;
		this.topInset = topInset;
		
		// Fetched before initViews, which reads the music stream's maximum volume from it.
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		
		initViews();

		formatBuilder = new StringBuilder();
		formatter = new Formatter(formatBuilder, Locale.getDefault());
	}

	public RecordControlStatus getRecordControlStatus() {
		return recordStatus;
	}

	/**
	 * 请求隐藏菜单.
	 * 
	 * @param animation
	 *            是否用动画
	 */
	public void hideControls(boolean animation) {
		// While recording is prepared or ready the controls refuse to hide at all; a pending
		// auto-hide is left posted and returns here again.
		if (recordStatus == RecordControlStatus.PREPARE_RECORDING
				|| recordStatus == RecordControlStatus.READY_RECORDING) {
			return;
		}
		// Cancelling the pending auto-hide before the shown check means an explicit hide clears it
		// even when the controls are already hidden.
		contentLayout.removeCallbacks(hideRunnable);
		if (!controlsShown) {
			return;
		}

		// The animated path only slides the bars out and hides the record and volume views; the
		// container goes GONE when headOutAnim ends and calls hideAllLayers. The other path hides
		// the container at once.
		if (animation) {
			hideSystemBars();
			recordButton.setVisibility(View.GONE);
			voiceContainer.setVisibility(View.GONE);
		} else {
			contentLayout.setVisibility(View.GONE);
		}

		contentLayout.removeCallbacks(updateProgressRunnable);
		controlsShown = false;
		if (callback != null) {
			callback.onHide();
		}
	}

	/**
	 * 用动画隐藏导航栏和状态栏
	 */
	public final void hideSystemBars() {
		// Starts both slide-out animations and puts the window into fullscreen to hide the status
		// bar; the end of headInAnim clears the flag again.
		headControlLayout.startAnimation(headOutAnim);
		bottomControlLayout.startAnimation(bottomOutAnim);

		
		WindowManager.LayoutParams attrs = ((Activity) context).getWindow().getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		((Activity) context).getWindow().setAttributes(attrs);	
		((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}
	
	/**
	 * 隐藏所有图层
	 */
	public final void hideAllLayers() {
		// Called when the head slide-out ends; the moment bubble is null-checked because it exists
		// only after showKeyMoments.
		contentLayout.setVisibility(View.GONE);
		if(momentsMsgLayout != null){
			momentsMsgLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 初始化动画.
	 */
	public final void initAnimations(){	
		// Each animation is built once and reused. RELATIVE_TO_SELF with -1.0 means one full
		// height of the view itself, so the head moves between just above its place and its place,
		// and the bottom between one height below and its place. fillAfter keeps the end position
		// after the 500 ms run.
		if(headInAnim == null){
			headInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			headInAnim.setDuration(500);
			headInAnim.setFillAfter(true);
			headInAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					// Leaves fullscreen once the head bar is back in view.
					WindowManager.LayoutParams attrs = ((Activity) context).getWindow().getAttributes();
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
					((Activity) context).getWindow().setAttributes(attrs);

					((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

				}
			});
		}
		
		if(bottomInAnim == null){
			bottomInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			bottomInAnim.setDuration(500);
			bottomInAnim.setFillAfter(true);
			bottomInAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {}
			});
		}
		
		if(headOutAnim == null){
			headOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f);
			headOutAnim.setDuration(500);
			headOutAnim.setFillAfter(true);
			headOutAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					// Only headOutAnim carries this listener; both out animations last 500 ms, so
					// its end hides the whole container along with the moment bubble.
					hideAllLayers();
				}
			});
		}
		
		if(bottomOutAnim == null){
			bottomOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,  0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f);
			bottomOutAnim.setDuration(500);
			bottomOutAnim.setFillAfter(true);
		}

	}


	/**
	 * 初始化组件.
	 */
	public final void initViews(){
		// Clearing the container first keeps a second call from stacking another copy of the
		// layout.
		contentLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(context);
		if (!(inflater instanceof LayoutInflater)) {
			inflater.inflate(R.layout.m_playback_control_layout, contentLayout);
		} else {
			XMLParseInstrumentation.inflate(inflater,
					R.layout.m_playback_control_layout, contentLayout);
		}
		voiceContainer = contentLayout
				.findViewById(R.id.playback_control_voice_container);

		chatSwitchButton = contentLayout
				.findViewById(R.id.playback_control_chat_switch_button);
		chatSwitchButton.setOnClickListener(chatClickListener);

		backClickRegion = contentLayout
				.findViewById(R.id.playback_control_back_click_region);
		backClickRegion.setOnClickListener(backClickListener);

		playButton = contentLayout
				.findViewById(R.id.playback_control_play_button);
		playButton.setOnClickListener(playClickListener);
		currentTimeText = contentLayout
				.findViewById(R.id.playback_control_current_time_text);
		totalTimeText = contentLayout
				.findViewById(R.id.playback_control_total_time_text);
		titleText = contentLayout
				.findViewById(R.id.playback_control_title_text);

		voiceIcon = contentLayout
				.findViewById(R.id.playback_control_voice_icon);
		voiceIcon.setOnClickListener(voiceClickListener);
		
		recordButton = contentLayout
				.findViewById(R.id.playback_control_record_button);
		recordButton.setOnClickListener(shareClickListener);

		int voiceContainerHeight = displayMetrics.heightPixels;
		int thumbWidth = getResources().getDimensionPixelOffset(
				R.dimen.m_playback_control_voice_seekbar_thumb_width);
		int thumbRound = getResources().getDimensionPixelOffset(
				R.dimen.m_playback_control_voice_seekbar_thumb_round);

		volumeSeekBar = contentLayout
				.findViewById(R.id.playback_control_voice_seekbar);
		// Builds a square thumb of side thumbWidth + 2 × thumbRound and draws the resource image
		// into it inset by thumbRound on each side, leaving a transparent rim; for example width
		// 30 px and round 6 px give a 42 px bitmap with the image scaled into 6..36.
		Bitmap thumbBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(),
				R.drawable.m_playback_control_voice_seekbar_thumb);
		int voiceSeekBundleHeight = thumbWidth + thumbRound * 2;
		Bitmap roundThumbBitmap = Bitmap.createBitmap(voiceSeekBundleHeight,
				voiceSeekBundleHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(roundThumbBitmap);
		canvas.drawBitmap(
				thumbBitmap,
				new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight()),
				new Rect(thumbRound,
						thumbRound,
						roundThumbBitmap.getWidth() - thumbRound,
						roundThumbBitmap.getHeight() - thumbRound), null);
		BitmapDrawable thumbDrawable = new BitmapDrawable(getResources(),
				roundThumbBitmap);
		volumeSeekBar.setThumb(thumbDrawable);
		volumeSeekBar.setOnSeekBarChangeListener(volumeSeekListener);
		// Progress maps one to one onto the music stream's volume index, which volumeSeekListener
		// writes back directly.
		volumeSeekBar.setMax(audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

		videoSeekBar = contentLayout
				.findViewById(R.id.playback_control_video_seekbar);
		videoSeekBar.setOnSeekBarChangeListener(videoSeekListener);
		// Video progress is in thousandths of the duration; every conversion to and from
		// milliseconds here uses this 1000 scale.
		videoSeekBar.setMax(1000);
		
		//分享窗口
		shareWindow = contentLayout.findViewById(R.id.share_window);
		shareProgressText = contentLayout.findViewById(R.id.tv_share_progress);
		shareWindow.setOnClickListener(shareWindowClickListener);
		// Hidden until the status becomes SHARE_CLICKED.
		shareWindow.setVisibility(View.GONE);
		
		changeWindowButton = contentLayout.findViewById(R.id.iv_change_window);
		// Stays hidden until setChangeWindowVisible(true).
		changeWindowButton.setVisibility(View.GONE);
		changeWindowButton.setOnClickListener(changeWindowClickListener);
		
		headControlLayout = contentLayout.findViewById(R.id.layout_head_control);
		headControlLayout.setPadding(0, DensityUtils.getStatusBarHeight(context)+11, 0, 0);
		bottomControlLayout = contentLayout.findViewById(R.id.layout_bottom_control);
		
		// Show and hide start these animations on the two bars, so both the bars and the
		// animations must exist before either path runs.
		initAnimations();

	}
	


	public boolean isControlsShown() {
		return controlsShown;
	}

	/**
	 * Posts the hide only when shown.
	 */
	public void resetAutoHide() {
		if (isControlsShown()) {
			contentLayout.postDelayed(hideRunnable, AUTO_HIDE_DELAY_MS);
		}
	}
	
	/**
	 * Maps an externally supplied time in ms onto the 0..1000 bar, e.g. 30000 of a 120000 ms
	 * duration gives 250, and shows the caller's preformatted text. Zero duration is skipped to
	 * avoid dividing by zero, and 1000L keeps the product in long range.
	 */
	public void updateProgress(long time, String timeStr){
		if (mediaPlayer == null || seekDragging) { return; }
		int duration = mediaPlayer.getDuration();
		if (duration == 0) { return; }
		long pos = 1000L * time / duration;
		videoSeekBar.setProgress((int) pos);
		currentTimeText.setText(timeStr);
	}


	/**
	 * Only cancels while shown.
	 */
	public void cancelAutoHide() {
		if (isControlsShown()) {
			contentLayout.removeCallbacks(hideRunnable);
		}
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void setPlayEnded(boolean playEnded) {
		this.playEnded = playEnded;
	}
	
	public void setMediaPlayer(MediaController.MediaPlayerControl mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
		// Refreshes the icon immediately so it matches the new player's state.
		refreshPlayPauseButton();
	}

	public void setPlayEnabled(boolean enable) {
		playButton.setEnabled(enable);
	}

	/**
	 * Pulls position and duration from the player, moves the bar and both time labels, and returns
	 * the position used, or 0 when skipped.
	 */
	public int syncProgress() {
		if (mediaPlayer == null || seekDragging) {
			return 0;
		}

		int position = mediaPlayer.getCurrentPosition();
		int duration = mediaPlayer.getDuration();
		// A position past the duration is treated as the start.
		if (position > duration) {
			position = 0;
		}
		// Duration 0 or less leaves the bar where it is instead of dividing.
		if (duration > 0) {
			long pos = 1000L * position / duration;
			videoSeekBar.setProgress((int) pos);
		}

		// Negative values show the placeholder instead of a time.
		if (position >= 0) {
			currentTimeText.setText(formatTime(position));
		} else {
			currentTimeText.setText("--:--");
		}

		if (duration >= 0) {
			totalTimeText.setText(formatTime(duration));
		} else {
			totalTimeText.setText("--:--");
		}
		return position;
	}

	public void setRecordControlStatus(RecordControlStatus recordStatus) {
		LogUtils.logDebug(TAG, "setRecordControlStatus:" + recordStatus);
		// Repeating the current status does nothing, so no callbacks fire twice.
		if (this.recordStatus == recordStatus) {
			return;
		}
		// The share window is hidden on every change; only the SHARE_CLICKED branch shows it
		// again.
		shareWindow.setVisibility(View.GONE);
		// Assigned before the branches so that hideControls, called below for SHARE_CLICKED, is
		// not blocked by the old recording status.
		this.recordStatus = recordStatus;
	
		// Back to normal: restores the bars if the controls were logically shown, otherwise keeps
		// the container hidden.
		if (recordStatus == RecordControlStatus.NORMAL) {
		    if(controlsShown){
			   contentLayout.setVisibility(View.VISIBLE);
			   contentLayout.findViewById(R.id.layout_head_control)
				   .setVisibility(View.VISIBLE);
			   contentLayout.findViewById(R.id.layout_bottom_control)
				   .setVisibility(View.VISIBLE);
		    }else{
			   contentLayout.setVisibility(View.GONE);
		    }
		    
		    if(controlsShown && callback != null) {
		    	callback.onShow();
		    }
		} else if (recordStatus == RecordControlStatus.PREPARE_RECORDING) {
			// Dropping any running or filled slide animation before the bars go GONE.
			headControlLayout.clearAnimation();
			bottomControlLayout.clearAnimation();

			// The container stays visible with both bars hidden while recording is prepared or
			// ready.
			contentLayout.setVisibility(View.VISIBLE);
			contentLayout.findViewById(R.id.layout_head_control)
					.setVisibility(View.GONE);
			contentLayout.findViewById(R.id.layout_bottom_control)
					.setVisibility(View.GONE);
			voiceContainer.setVisibility(View.GONE);
			contentLayout.removeCallbacks(hideRunnable);
			if (callback != null) {
				callback.onHide();
			}
		} else if (recordStatus == RecordControlStatus.READY_RECORDING) {
			contentLayout.setVisibility(View.VISIBLE);
			contentLayout.findViewById(R.id.layout_head_control)
					.setVisibility(View.GONE);
			contentLayout.findViewById(R.id.layout_bottom_control)
					.setVisibility(View.GONE);
			voiceContainer.setVisibility(View.GONE);
			if (callback != null) {
				callback.onHide();
			}
		} else if (recordStatus == RecordControlStatus.SHARING) {
			// Sharing hides everything and resets the record button to its clickable idle icon.
			contentLayout.setVisibility(View.GONE);
			contentLayout.findViewById(R.id.layout_head_control)
					.setVisibility(View.GONE);
			contentLayout.findViewById(R.id.layout_bottom_control)
					.setVisibility(View.GONE);
			recordButton.setVisibility(View.GONE);
			recordButton.setClickable(true);
			recordButton.setImageResource(R.drawable.m_playback_icon_record);
			voiceContainer.setVisibility(View.GONE);
			if (callback != null) {
				callback.onHide();
			}
		} else if (recordStatus == RecordControlStatus.SHARE_CLICKED) {
			// Hiding without animation and then showing forces a full show pass, because
			// showControlsWithTimeout only re-lays the views when controlsShown is false.
			hideControls(false);
			showControls();
			shareWindow.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Fills the string resource with the progress and a literal "%" argument; at 100 the text
	 * switches to a fixed tap-to-share prompt, and the toast appears only when the share window is
	 * the active status.
	 */
	public void setShareProgress(int progress) {
		shareProgressText.setText(String.format(getResources().
				getString(R.string.m_playback_share_window_text), progress, "%"));
		if(progress == 100) {
			shareProgressText.setText("点击分享");
			if(recordStatus == RecordControlStatus.SHARE_CLICKED) {
				ToastUtils.showHint(context, "录制已生成，去晒晒吧");
			}
		}
	}
	
	public void setChangeWindowVisible(boolean visible) {
		if(visible) {
			changeWindowButton.setVisibility(View.VISIBLE);
		}else {
			changeWindowButton.setVisibility(View.GONE);
		}
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	public void setSeekEnabled(boolean enabled) {
		videoSeekBar.setEnabled(enabled); 
	}

	public void showControls() {
		showControlsWithTimeout(AUTO_HIDE_DELAY_MS);
	}

	public void showControlsWithTimeout(int timeout) {
		// Only NORMAL and SHARE_CLICKED may show controls. The view setup and onShow run only on
		// the hidden-to-shown change, while progress sync, the refresh loop and the timer run on
		// every call.
		LogUtils.logDebug(TAG,"show：" + controlsShown);
		if ((recordStatus != RecordControlStatus.NORMAL) 
				&& (recordStatus != RecordControlStatus.SHARE_CLICKED)) {
			return;
		}

		if (!controlsShown) {
			disableUnsupportedControls();

			contentLayout.setVisibility(View.VISIBLE);
			contentLayout.findViewById(R.id.layout_head_control)
					.setVisibility(View.VISIBLE);
			contentLayout.findViewById(R.id.layout_bottom_control)
					.setVisibility(View.VISIBLE);
			voiceContainer.setVisibility(View.GONE);
			// The record button comes back only in NORMAL, so SHARE_CLICKED shows the bars without
			// it.
			if (recordStatus == RecordControlStatus.NORMAL) {
				recordButton.setVisibility(View.VISIBLE);
			}

			controlsShown = true;
			
			startShowAnimations();

			if (callback != null) {
				callback.onShow();
			}
		}

		syncProgress();
		refreshPlayPauseButton();

		// Removing before posting keeps repeated shows from running two refresh loops at once.
		contentLayout.removeCallbacks(updateProgressRunnable);
		contentLayout.post(updateProgressRunnable);

		// A timeout of 0 leaves the controls up with no auto-hide scheduled.
		if (timeout != 0) {
			contentLayout.removeCallbacks(hideRunnable);
			contentLayout.postDelayed(hideRunnable, timeout);
		}
	}

	
	/**
	 * Assigned in initViews; the show and hide animations run on these two bars.
	 */
	public RelativeLayout headControlLayout;
	public RelativeLayout bottomControlLayout;
	
	/**
	 * The head slide-in ends by leaving fullscreen.
	 */
	public final void startShowAnimations(){
		headControlLayout.startAnimation(headInAnim);
		bottomControlLayout.startAnimation(bottomInAnim);
	}

	public View.OnClickListener chatClickListener = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View view) {
			MethodInfo.onClickEventEnter(view, PlaybackControlPresenter.class);
			AnalyticsTracker2.trackClick("chatbox");
			// Toggles locally first, then reports the new state so the icon and the callback
			// agree.
			chatOn = !chatOn;
			if (chatOn) {
				chatSwitchButton
						.setBackgroundResource(R.drawable.m_playback_chat_icon_on);
			} else {
				chatSwitchButton
						.setBackgroundResource(R.drawable.m_playback_chat_icon_off);
			}
			if (callback != null) {
				callback.onChatChange(view, chatOn);
			}
			// Showing again here keeps the controls up and restarts the auto-hide timer after the
			// click.
			showControls();
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
			MethodInfo.onClickEventEnd();
		}
	};

	public View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View view) {
			MethodInfo.onClickEventEnter(view, PlaybackControlPresenter.class);
			if (callback != null) {
				callback.onBackClick(view);
			}
			showControls();
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
			MethodInfo.onClickEventEnd();
		}
	};

	public View.OnClickListener playClickListener = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View view) {
			MethodInfo.onClickEventEnter(view, PlaybackControlPresenter.class);
			notifyPlayOrPause();
			showControls();
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
			MethodInfo.onClickEventEnd();
		}
	};


	public View.OnClickListener voiceClickListener = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View view) {
			MethodInfo.onClickEventEnter(view, PlaybackControlPresenter.class);
			AnalyticsTracker2.trackClick("volume");
			// isShown also checks the ancestors, so a hidden parent makes this branch reopen the
			// container.
			if (voiceContainer.isShown()) {
				voiceContainer.setVisibility(View.GONE);
			} else {
				voiceContainer.setVisibility(View.VISIBLE);
				updateVolumeIcon();
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
			MethodInfo.onClickEventEnd();
		}
	};
	
	public View.OnClickListener shareClickListener = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View view) {
			MethodInfo.onClickEventEnter(view, PlaybackControlPresenter.class);
			AnalyticsTracker2.trackClick("share");
			// Share clicks are ignored while recording is being prepared.
			if((recordStatus != RecordControlStatus.PREPARE_RECORDING) && (callback != null)) {
				callback.onShareClick();
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
			MethodInfo.onClickEventEnd();
		}
	};

	public View.OnClickListener shareWindowClickListener = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			MethodInfo.onClickEventEnter(v, PlaybackControlPresenter.class);
			// The share window only acts when its status is the active one.
			if((recordStatus == RecordControlStatus.SHARE_CLICKED) && (callback != null)) {
				callback.onShareWindowClick();;
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			MethodInfo.onClickEventEnd();
		}
	};

	public View.OnClickListener changeWindowClickListener = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			MethodInfo.onClickEventEnter(v, PlaybackControlPresenter.class);
			if (callback != null) {
				callback.changeWindowClick();
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			MethodInfo.onClickEventEnd();
		}
	};
	
	/**
	 * Shows the bubble for one moment, centred horizontally on x; the bubble's click handler seeks
	 * to the moment stored here.
	 */
	public final void showMomentMessage(int x,
			KeysMomentModel.DataBean.FrameMessagesBean frameMessage) {
		currentMoment = frameMessage;
		momentsMsgLayout.setVisibility(View.VISIBLE);
		momentMsgView.setMsg(frameMessage);
		// measure(0, 0) passes UNSPECIFIED specs, so the measured width is the bubble's natural
		// width for the new text.
		momentMsgView.measure(0, 0);
		android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// 反向计算onclick时callback计算的位置
		layoutParams.leftMargin = x - momentMsgView.getMeasuredWidth() / 2;

		// For example x 400 and a 200 px wide bubble give a left margin of 300, centring the
		// bubble on x.
		momentMsgView.setLayoutParams(layoutParams);

	}

	/**
	 * Negative input counts as 0. Hours appear only when non-zero: 3725000 ms is 3725 s, giving
	 * "01:02:05", while 65000 ms gives "01:05".
	 */
	public String formatTime(int timeMs) {
		int totalSeconds;
		if (timeMs < 0) {
			totalSeconds = 0;
		} else {
			totalSeconds = timeMs / 1000;
		}

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		formatBuilder.setLength(0); 
		return hours > 0 ? formatter.format("%02d:%02d:%02d", hours, minutes,
				seconds).toString() : formatter.format("%02d:%02d", minutes,
				seconds).toString();
	}

	/**
	 * Shows pause while playing and play otherwise; does nothing without a player.
	 */
	public final void refreshPlayPauseButton() {
		if (mediaPlayer == null) {
			return;
		}

		if (mediaPlayer.isPlaying()) {
			playButton
					.setBackgroundResource(R.drawable.m_playback_control_pause);
		} else {
			playButton
					.setBackgroundResource(R.drawable.m_playback_control_play);
		}
	}

	/**
	 * A volume of 0 shows the muted icon. The bar is synced to the system volume unless the user
	 * is dragging it.
	 */
	public final void updateVolumeIcon() {
		if (volumeDragging) {
			return;
		}
		int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (current == 0) {
			voiceIcon
					.setBackgroundResource(R.drawable.m_playback_control_voice_silence);
		} else {
			voiceIcon
					.setBackgroundResource(R.drawable.m_playback_control_voice);
		}
		volumeSeekBar.setProgress(current);
	}

	public SeekBar.OnSeekBarChangeListener volumeSeekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Keeps the controls up for the drag before the drag flag is set.
			showControlsWithTimeout(DRAG_HOLD_MS);
			volumeDragging = true;
		}

		@Override
		@SensorsDataInstrumented
		public void onStopTrackingTouch(SeekBar seekBar) {
			volumeDragging = false;
			updateVolumeIcon();
			showControls();
			SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
		}

		// Only user drags change the system volume; setProgress from updateVolumeIcon also lands
		// here with fromUser false. FLAG_SHOW_UI also brings up the system volume panel.
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (!fromUser) {
				return;
			}
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					seekBar.getProgress(), AudioManager.FLAG_SHOW_UI);
		}
	};

	public SeekBar.OnSeekBarChangeListener videoSeekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		
			// Stretches the auto-hide for the drag and freezes automatic progress updates until
			// release.
			showControlsWithTimeout(DRAG_HOLD_MS);
			seekDragging = true;
		}

		@Override
		@SensorsDataInstrumented
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeking happens only on release; the drag itself only previews the time.
			seekDragging = false;
			if (mediaPlayer != null) {
				long progress = seekBar.getProgress();
				// Progress 1000 is the very end of the bar; after playback has ended this becomes
				// a toast and skips the resync and re-show below.
				if (progress == 1000 && playEnded) {
					ToastUtils.showMessage(context,getResources().getString(R.string.m_playback_video_play_end));
					SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
					return;
				}
				// For example progress 500 of a 200000 ms duration seeks to 100000 ms; the
				// multiply is done in long to avoid overflow.
				long pos = mediaPlayer.getDuration() * progress;
				pos /= 1000L ;

				mediaPlayer.seekTo((int) pos);

				if(callback!=null){
					callback.onManualSeek();
				}
			}
			// Resyncs at once from the player instead of waiting for the next refresh tick.
			syncProgress();
			refreshPlayPauseButton();
			showControls();
			SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
		}

		// Updates only the current time label during a user drag, using the same thousandths scale
		// as the seek on release.
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (mediaPlayer == null || !fromUser) {
				return;
			}
			long pos = (long) mediaPlayer.getDuration() * progress;
			pos /= 1000L ;

			currentTimeText.setText(formatTime((int) pos));
		}

	};

	/**
	 * Resets toggles and flags to their initial state and hides the container without animation or
	 * callbacks.
	 */
	@Override
	public void displayInit() {
		chatOn = false;
		chatSwitchButton.setBackgroundResource(R.drawable.m_playback_chat_icon_off);

		seekDragging = false;
		volumeDragging = false;
		controlsShown = false;
		contentLayout.setVisibility(View.GONE);
	}

	@Override
	public void displayHide() {
		hideControls(true);
	}

	@Override
	public void displayShow() {
		showControls();
	}

	@Override
	public boolean isDisplayShow() {
		return controlsShown;
	}

	/**
	 * 直播关键时刻功能
	 */
	public void showKeyMoments(final long startTime,
			final List<KeysMomentModel.DataBean.FrameMessagesBean> frameMessages){

		// The markers are placed by momentsLayout's laid-out width, so calling this before layout
		// gives width 0 and stacks every marker at the left. startTime is subtracted from each
		// moment's time to get its offset within the video.
		momentsMsgLayout = contentLayout
				.findViewById(R.id.momentsMsgLayout);

		momentsLayout = contentLayout
				.findViewById(R.id.momentsLayout);
		//获取进度条总宽度
		int progressBarWidth    = momentsLayout.getWidth();
		int progressBarHeight   = momentsLayout.getHeight();
		// Marker touch squares are 2 × momentOffset; e.g. if dip2px returns 9, momentOffset is 24
		// and each square is 48 px.
		momentOffset = DensityUtils.dip2px(context, 3)+15;

		for (int i = 0; i < frameMessages.size(); i++) {
			// With no player or a zero duration the whole method returns here, so the message
			// bubble below is not created either.
			if (mediaPlayer == null) {return;}
			int duration = mediaPlayer.getDuration();
			if (duration == 0) {return;}
			
			final KeysMomentModel.DataBean.FrameMessagesBean frameMessage
					  = frameMessages.get(i);
			long time = frameMessage.getTime();
			
			final ImageView imageView = new ImageView(context);
			imageView.setImageResource(R.drawable.m_playback_key_momente);

			// Places the moment along the usable width, which is 14 dp narrower than the bar: a
			// 1000 px bar less 42 px, with the moment 30000 ms into a 120000 ms video, gives 958 ×
			// 30000 / 120000 = 239.
			int margin = (int)((progressBarWidth-DensityUtils.dip2px(context, 14))*(time-startTime)/duration);
			
			//获取相对进度条的布局参数
			android.widget.RelativeLayout.LayoutParams layoutParams = 
					  new android.widget.RelativeLayout.LayoutParams(momentOffset*2, momentOffset*2);
			//左边的位置
			layoutParams.leftMargin = margin-momentOffset+DensityUtils.dip2px(context, 7);
			 
			//居中显示
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		
			//设置padding，点击範围擴大
			imageView.setPadding(15, 15, 15, 15);

			momentsLayout.addView(imageView, layoutParams);

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View view) {
					MethodInfo.onClickEventEnter(view, PlaybackControlPresenter.class);
					int[] position = new int[2];
					// The marker's screen x plus momentOffset is its horizontal centre, which
					// showMomentMessage centres the bubble on.
					imageView.getLocationOnScreen(position);

					showMomentMessage(position[0]+momentOffset,
							frameMessage);
					if (callback != null) {
						callback.onKeyMomentClick();
					}
					AnalyticsTracker2.trackKeyMoment("click_keymoment",
							String.valueOf(frameMessage.getTime()), String.valueOf(frameMessage.getMessage()), frameMessages.size());
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
					MethodInfo.onClickEventEnd();
				}
			});
		}
		// Created after the markers and added hidden; a marker click fills it and makes its layout
		// visible.
		momentMsgView = new MomentMsgView(context);


		
		momentsMsgLayout.setVisibility(View.GONE);
		
		momentsMsgLayout.addView(momentMsgView);

		momentMsgView.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				MethodInfo.onClickEventEnter(view, PlaybackControlPresenter.class);
				if (currentMoment != null) {
					if (callback != null) {
						// Seeks by the moment's offset from startTime, not by its absolute time.
						callback.onKeyMomentSeek((int) (currentMoment.getTime()-startTime));
					}
					AnalyticsTracker2.trackKeyMoment("seek_keymoment",
							String.valueOf(currentMoment.getTime()), String.valueOf(currentMoment.getMessage()), frameMessages.size());
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
				MethodInfo.onClickEventEnd();
			}
		});

	}

	/**
	 * Only disables controls the player cannot support; re-enabling goes through setPlayEnabled or
	 * setSeekEnabled.
	 */
	public final void disableUnsupportedControls() {
		if (mediaPlayer == null) {
			return;
		}
		if (!mediaPlayer.canPause()) {
			playButton.setEnabled(false);
		}
		if (!mediaPlayer.canSeekBackward() && !mediaPlayer.canSeekForward()) {
			videoSeekBar.setEnabled(false);
		}
	}

	/**
	 * Play and pause are left to the callback; the icon follows through refreshPlayPauseButton on
	 * the next sync.
	 */
	public void notifyPlayOrPause() {
		if (callback != null) {
			callback.onPlayOrPauseClick();
		}
	}

	public void onViewTouched(View view) {
	}

	
	public final Resources getResources(){
		return context.getResources();
	}

	
	/**
	 * Built once in initAnimations and reused for every show and hide.
	 */
	public TranslateAnimation headInAnim;
	public TranslateAnimation headOutAnim;
	
	public TranslateAnimation bottomInAnim;
	public TranslateAnimation bottomOutAnim;
}
