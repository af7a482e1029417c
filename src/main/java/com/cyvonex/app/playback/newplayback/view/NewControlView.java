/*
 * Playback control overlay with a top bar (back, title), a bottom bar (play/pause, seek bar,
 * times, chat, volume) and a pop-up vertical volume slider. While shown, mSetProgressRunnable
 * polls the VKPresenter every 500 ms to refresh the seek bar, times, volume and play icon, and
 * mHideRunnable auto-hides the bars 3 s after showing or after a drag ends. Play, pause, seek,
 * back and chat taps go to the OnControlCallback, and volume goes straight to the music stream.
 * Hiding slides the bars out and makes the Activity window fullscreen, and showing clears
 * fullscreen once the top bar has slid in, so the context must be an Activity. setPlayer must be
 * called before the play button or seek bar is touched, because those listeners call vkPresenter
 * without a null check.
 */
package com.cyvonex.app.playback.newplayback.view;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBarWrapper;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.playback.R;
import com.cyvonex.app.playback.presenter.vk.VKPresenter;
import com.cyvonex.playbacksdk.utils.TimeUtil;

import unnamed.AnalyticsTracker2;
import com.melderio.cyvonex.engine.utils.DensityUtils;

@Instrumented
public class NewControlView extends RelativeLayout{

	/**
	 * Kept so the window code can cast it to Activity when fullscreen is switched on or off.
	 */
	private Context context;

	private RelativeLayout layout_top;
	private RelativeLayout layout_bottom;
	private RelativeLayout layout_voice;
	
	private ImageView iv_back_control;
	private TextView tv_control_title;
	private ImageView iv_play_icon;
	private TextView tv_current_time;
	private TextView tv_total_time;
	private ImageView iv_chat_icon;
	private ImageView iv_voice_icon;
	
	private SeekBar sb_video;
	private VerticalSeekBarWrapper vw_voice;
	private VerticalSeekBar sb_voice;
	
	/**
	 * True while the user drags the video bar, so setProgress leaves the thumb under the finger
	 * alone.
	 */
	private boolean mVideoDragging;
	/**
	 * True while the user drags the volume bar, so the polling in updateVoiceSeekBar does not pull
	 * the thumb back.
	 */
	private boolean mVoiceDragging;
	
	/**
	 * Decides whether showOrHideControl hides or shows. hideAnim clears it at the start of the
	 * slide-out, not at its end.
	 */
	private boolean isControlShow;
	
	private OnControlCallback callback;
	
	private TranslateAnimation animTopShow;
	private TranslateAnimation animTopHide;
	private TranslateAnimation animBottomShow;
	private TranslateAnimation animBottomHide;
	
	private AudioManager mAudioManager;
	
	private VKPresenter vkPresenter;
	
	/**
	 * When set, setProgress shows the total duration as the current time.
	 */
	private boolean mHasComplete;
	
	public NewControlView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public NewControlView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}
	
	public NewControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public void setPlayer(VKPresenter vkPresenter){
		this.vkPresenter = vkPresenter;
	}
	
	/**
	 * The AudioManager must be fetched before initView, because initView sizes the volume bar from
	 * it.
	 */
	private void init(){
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		LayoutInflater inflater = LayoutInflater.from(context);
		if (!(inflater instanceof LayoutInflater)) {
			inflater.inflate(R.layout.m_playback_new_control_layout, this);
		} else {
			XMLParseInstrumentation.inflate(inflater, R.layout.m_playback_new_control_layout, this);
		}
		initView();
	}
	
	private void initView(){
		layout_top = findViewById(R.id.layout_top);
		layout_bottom = findViewById(R.id.layout_bottom);
		layout_voice = findViewById(R.id.layout_voice);
		iv_back_control = findViewById(R.id.iv_back_control);
		tv_control_title = findViewById(R.id.tv_control_title);
		iv_play_icon = findViewById(R.id.iv_play_icon);
		tv_current_time = findViewById(R.id.tv_current_time);
		tv_total_time = findViewById(R.id.tv_total_time);
		iv_chat_icon = findViewById(R.id.iv_chat_icon);
		iv_voice_icon = findViewById(R.id.iv_voice_icon);
		sb_video = findViewById(R.id.sb_video);
		vw_voice = findViewById(R.id.vw_voice);
		sb_voice = findViewById(R.id.sb_voice);
		
		// Pads the top bar by the status bar height so its contents sit below the status bar when
		// fullscreen is off.
		layout_top.setPadding(0, DensityUtils.getStatusBarHeight(context), 0, 0);
		
		// The video bar works in per-mille. For example, progress 250 of 1000 against a duration
		// of 600000 stands for 150000.
		sb_video.setMax(1000);
		// The volume bar range equals the music stream's index range, so its progress is the
		// stream volume itself.
		sb_voice.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		
		initAnim();
		
		setClick();
		// The controls start visible, which also starts the 500 ms polling and the 3 s hide timer.
		showControl();
	}
	
	
	/**
	 * Builds the four 500 ms slide animations, each once because of its null check. The show
	 * animations start one own-height off-screen (top at -1, bottom at +1) and end in place; the
	 * hide animations do the reverse.
	 */
	private void initAnim() {
		if(animTopShow == null){
			//从上到下
			animTopShow = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,0.0f);
			animTopShow.setDuration(500);
			animTopShow.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// Once the top bar has slid in, fullscreen is removed through both the
					// attributes and clearFlags so the status bar comes back over the padded area.
					WindowManager.LayoutParams attrs = ((Activity) context).getWindow().getAttributes();  
			        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);  
			        ((Activity) context).getWindow().setAttributes(attrs);
			        ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);  
				}
			});
		}

		if(animBottomShow == null){
			animBottomShow = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,0.0f);
			animBottomShow.setDuration(500);
			animBottomShow.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});
		}

		if(animTopHide == null){
			animTopHide = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,-1.0f);
			animTopHide.setDuration(500);
			animTopHide.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// Only the top-hide animation has a listener. Both hide animations start
					// together and last 500 ms, so this one call makes every bar GONE when the
					// slide ends.
					hideControl();
				}
			});
		}
		
		if(animBottomHide == null){
			animBottomHide = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,1.0f);
			animBottomHide.setDuration(500);
		}
		
	}

	private void showAnim(){
		layout_top.startAnimation(animTopShow);
		layout_bottom.startAnimation(animBottomShow);
	}
	
	private void hideAnim(){
		// Clearing the flag first means a tap during the slide-out calls showControl. Fullscreen
		// goes on as soon as the bars start sliding.
		isControlShow = false;
		layout_top.startAnimation(animTopHide);
		layout_bottom.startAnimation(animBottomHide);
		WindowManager.LayoutParams attrs = ((Activity) context).getWindow().getAttributes();  
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;  
        ((Activity) context).getWindow().setAttributes(attrs);
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);  
	}
	
	private void setClick(){
		iv_back_control.setOnClickListener(new OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, NewControlView.class);
				if(callback != null){
					callback.onBack();
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				MethodInfo.onClickEventEnd();
			}
		});
		
		iv_play_icon.setOnClickListener(new OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, NewControlView.class);
				// Every tap restarts the 3 s hide timer, even when the player is not yet prepared
				// and the tap does nothing else.
				removeCallbacks(mHideRunnable);
				postDelayed(mHideRunnable, 3000);
				if(!vkPresenter.isPrepare()){
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					MethodInfo.onClickEventEnd();
					return;
				}
				// The player's real state, not the icon, decides between pause and play.
				if(vkPresenter.isPlaying()){
					pause();
				}else{
					play();
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				MethodInfo.onClickEventEnd();
			}
		});
		
		iv_chat_icon.setOnClickListener(new OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, NewControlView.class);
				if(callback != null){
					callback.onChatShow();
					AnalyticsTracker2.track("chatbox");
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				MethodInfo.onClickEventEnd();
			}
		});

		iv_voice_icon.setOnClickListener(new OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, NewControlView.class);
				// Toggles the volume panel. Opening it syncs the slider and icon with the current
				// system volume.
				if(layout_voice.isShown()){
					layout_voice.setVisibility(View.GONE);
				}else{
					layout_voice.setVisibility(View.VISIBLE);
					updateVoiceSeekBar();
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				MethodInfo.onClickEventEnd();
			}
		});
		
		sb_video.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Before the player is prepared, a release neither seeks nor clears the drag flag.
				if(!vkPresenter.isPrepare()){
					SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
					return;
				}
				mVideoDragging = false;
				
				if (vkPresenter != null) {
					long seekTime = seekBar.getProgress();
					// Maps the per-mille position to player time, multiplying before dividing. For
					// example, progress 500 with duration 1200000 gives 600000.
					seekTime = vkPresenter.getDuration() * seekTime / 1000;
					if (callback != null) {
						callback.onSeek(seekTime);
						AnalyticsTracker2.track("seek");
					}
				}
				
				// Restarts the hide timer that onStartTrackingTouch cancelled.
				postDelayed(mHideRunnable, 3000);
				SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				if(!vkPresenter.isPrepare()){
					return;
				}
				mVideoDragging = true;
				
				removeCallbacks(mHideRunnable);
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (vkPresenter == null) {
					return;
				}
				
				// Updates made by setProgress are ignored. A user drag only previews the target
				// time in the label; the seek itself happens on release.
				if (!fromUser) {
					return;
				}

				// The cast to long comes before the multiply: a duration of 3000000 times 1000
				// would overflow int.
				long newPosition = (long) vkPresenter.getDuration() * progress / 1000L;
				tv_current_time.setText(TimeUtil.stringForTime((int) newPosition));
				
			}
		});
		
		sb_voice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onStopTrackingTouch(SeekBar seekBar) {
				// After release the stream volume is read back, so the slider and mute icon show
				// the volume the system applied.
				mVoiceDragging = false;
				postDelayed(mHideRunnable, 3000);
				updateVoiceSeekBar();
				
				AnalyticsTracker2.track("volume");
				SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mVoiceDragging = true;
				removeCallbacks(mHideRunnable);
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if(!fromUser){
					return;
				}
				// Volume changes live while dragging, and FLAG_SHOW_UI also shows the system
				// volume panel.
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						seekBar.getProgress(), AudioManager.FLAG_SHOW_UI);
			}
		});
		
	}
	
	private void play() {
		// The icon is set at once instead of waiting up to 500 ms for updatePausePlay.
		iv_play_icon.setBackgroundResource(R.drawable.m_playback_control_pause);
		if(callback != null){
			callback.onStart();
		}
		AnalyticsTracker2.track("play");
	}
	
	private void pause() {
		iv_play_icon.setBackgroundResource(R.drawable.m_playback_control_play);
		if(callback != null){
			callback.onPause();
		}
		AnalyticsTracker2.track("pause");
	}
	
	/**
	 * 隐藏控制条
	 */
	public void hideControl(){
		// Stops the polling loop while the bars are hidden. A pending hide is not cancelled here.
		isControlShow = false;
		layout_top.setVisibility(View.GONE);
		layout_bottom.setVisibility(View.GONE);
		layout_voice.setVisibility(View.GONE);
		
		removeCallbacks(mSetProgressRunnable);
	}
	
	public void showControl(){
		isControlShow = true;
		layout_top.setVisibility(View.VISIBLE);
		layout_bottom.setVisibility(View.VISIBLE);
		layout_voice.setVisibility(View.GONE);
		
		showAnim();
		
		// Pending runnables are removed before reposting, so repeated calls never stack a second
		// polling loop or hide timer. Polling starts at once and hiding follows 3 s later.
		removeCallbacks(mSetProgressRunnable);
		removeCallbacks(mHideRunnable);
		
		post(mSetProgressRunnable);
		
		postDelayed(mHideRunnable, 3000);
		
	}
	
	public void showOrHideControl(){
		
		// Cancelling the pending auto-hide first keeps it from firing right after a manual toggle.
		removeCallbacks(mHideRunnable);
		if(isControlShow){
			hideAnim();
		}else{
			showControl();
		}
	}
	
	public void setTilte(String title){
		tv_control_title.setText(title);
	}
	
	private void updatePausePlay() {
		if (vkPresenter == null) {
			return;
		}

		if (vkPresenter.isPlaying()) {
			iv_play_icon
					.setBackgroundResource(R.drawable.m_playback_control_pause);
		} else {
			iv_play_icon
					.setBackgroundResource(R.drawable.m_playback_control_play);
		}
	}
	
	private void setProgress() {
		// Skipped during a video drag so the poll does not fight the user's thumb.
		if (vkPresenter == null || mVideoDragging) {
			return;
		}
		
		//当前播放时间
		int position = vkPresenter.getCurrentPosition() ;
		//总时长
		int duration = vkPresenter.getDuration() ;

		// A position past the duration is shown as 0.
		if(position > duration){
			position = 0;
		}
		// A duration of 0 or less leaves the bar unchanged and avoids dividing by zero. For
		// example, position 90000 of duration 360000 gives 250.
		if (duration > 0) {
			//千分比
			long percentage = (1000L * position) / duration;
			sb_video.setProgress((int) percentage);
		}
		
		// Negative values show the "--:--" placeholder instead of a formatted time.
		if(position >= 0){
			tv_current_time.setText(TimeUtil.stringForTime(position));
		}else{
			tv_current_time.setText("--:--");
		}

		if(duration >= 0){
			tv_total_time.setText(TimeUtil.stringForTime(duration));
		}else{
			tv_total_time.setText("--:--");
		}
		
		// After completion the current-time label is overwritten with the duration, whatever
		// position the player reports.
		if(mHasComplete){
			tv_current_time.setText(TimeUtil.stringForTime(duration));
		}
	}

	public void setVideoSeekBarEnable(boolean isEnable){
		sb_video.setEnabled(isEnable);
	}
	
	public void setVideoPlayButtonEnable(boolean isEnable){
		iv_play_icon.setEnabled(isEnable);
	}
	
	
	private void updateVoiceSeekBar(){
		// Also skipped while the user drags the volume bar. At volume 0 the icon switches to the
		// silence drawable.
		if(mVoiceDragging){
			return;
		}
		int volume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (volume == 0) {
			iv_voice_icon.setBackgroundResource(R.drawable.m_playback_control_voice_silence);
		}else{
			iv_voice_icon.setBackgroundResource(R.drawable.m_playback_control_voice);
		}
		sb_voice.setProgress(volume);
	}
	
	/**
	 * Refreshes progress, volume and play icon, then reposts itself every 500 ms until hideControl
	 * or showControl removes it.
	 */
	private final Runnable mSetProgressRunnable = new Runnable() {
		public void run() {

			setProgress();

			updateVoiceSeekBar();
			
			updatePausePlay();

			postDelayed(mSetProgressRunnable, 500);
		}
	};
	
	/**
	 * Posted 3 s after showing, after a tap on play, or after a drag ends. It starts the
	 * slide-out.
	 */
	private final Runnable mHideRunnable = new Runnable() {
		public void run() {
			hideAnim();
		}
	};

	public void setOnControlCallback(OnControlCallback callback){
		this.callback = callback;
	}
	
	public void setHasComplete(boolean hasComplete) {
		this.mHasComplete = hasComplete;
	}
	
	/**
	 * Actions forwarded to the host. onSeek receives a time in the same units as
	 * vkPresenter.getDuration().
	 */
	public interface OnControlCallback{
		abstract void onStart();
		abstract void onPause();
		abstract void onSeek(long time);
		abstract void onBack();
		abstract void onChatShow();
	}
}
