/*
 * Root playback screen: inflates a layout holding a loading overlay, a ContentView, a
 * NewControlView and a ChatLayout, and mostly forwards calls to them. Taps on the content area
 * toggle the controls. Teacher and student info goes to both the content view and the chat
 * avatars. The loading overlay disables the seek bar and play button while it is visible.
 */
package com.cyvonex.app.playback.newplayback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.playback.R;
import com.cyvonex.app.playback.presenter.vk.VKPresenter;
import com.cyvonex.app.playback.view.data.ChatItem;

import java.util.List;

import unnamed.PlaybackWebPresenter;
import com.melderio.cyvonex.engine.utils.DensityUtils;

@Instrumented
public class NewPlaybackView extends RelativeLayout {


	private Context context;

	private RelativeLayout mLoadingLayout;
	private NewControlView layout_control;
	
	private ChatLayout layout_chat;
	
	private ContentView contentView;
	
	private PlaybackWebPresenter presenter;
	
	private int mMsgWidth;
	private int mMsgheight;
	
	private boolean isss;
	
	public NewPlaybackView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public NewPlaybackView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}
	
	
	public NewPlaybackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	/**
	 * initParam must run before initChatView, because the chat panel is initialised with the size
	 * it computes.
	 */
	private void init(){
		LayoutInflater inflater = LayoutInflater.from(context);
		if (!(inflater instanceof LayoutInflater)) {
			inflater.inflate(R.layout.m_playback_new_layout, this);
		} else {
			XMLParseInstrumentation.inflate(inflater, R.layout.m_playback_new_layout, this);
		}
		mLoadingLayout = findViewById(R.id.layout_new_loading);
		layout_control = findViewById(R.id.layout_control);
		
		initContentView();
		
		initParam();
		initChatView();
	}

	private void initChatView(){
		layout_chat = findViewById(R.id.layout_chat);
		
		// The chat panel is sized from initParam's values.
		layout_chat.init(mMsgWidth,mMsgheight,false);
		layout_chat.setDisMissListener(new TranslationView.DisMissListener() {
			@Override
			public void onDismiss() {
				dismissChatPopwindow();
			}
		});
	}
	
	private void initContentView(){
		contentView = findViewById(R.id.layout_content);
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, NewPlaybackView.class);
				// Tapping the video or courseware area toggles the control bars.
				layout_control.showOrHideControl();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				MethodInfo.onClickEventEnd();
			}
		});
	}
	
	private void initParam(){
		int screenWidth = DensityUtils.getScreenWidth(context);
		int screenHeight = DensityUtils.getScreenHeight(context);
		
		// The chat width is 285/667 of the screen width (for example, 1334 px gives 570 px), and
		// its height is the full screen height.
		mMsgWidth = (screenWidth * 285) / 667;
		mMsgheight = screenHeight;
		
		
		
	}
	
	/**
	 * Must be called before the user touches the play button or seek bar in the control view.
	 */
	public void setPlayer(VKPresenter vkPresenter){
		layout_control.setPlayer(vkPresenter );
	}

	public void setOnControlCallback(NewControlView.OnControlCallback callback){
		layout_control.setOnControlCallback(callback);
	}
	
	public void setPresenter(PlaybackWebPresenter presenter) {
		this.presenter = presenter;
	}
	
	private void dismissChatPopwindow(){
		
	}
	
	public void setChatData(List<ChatItem> chatItems){
		layout_chat.setChatData(chatItems);
	}
	
	public void setVideoSeekBarEnable(boolean isEnable){
		layout_control.setVideoSeekBarEnable(isEnable);
	}
	
	public void setVideoPlayButtonEnable(boolean isEnable){
		layout_control.setVideoPlayButtonEnable(isEnable);
	}
	
	public void showLoading(){
		mLoadingLayout.setVisibility(View.VISIBLE);
		// Seeking and play/pause are disabled while loading, and hideLoading re-enables both.
		setVideoSeekBarEnable(false);
		setVideoPlayButtonEnable(false);
	}
	
	public void hideLoading(){
		mLoadingLayout.setVisibility(View.GONE);
		setVideoSeekBarEnable(true);
		setVideoPlayButtonEnable(true);
	}
	
	
	public void showChatView(){
		// Toggles the control bars (hiding them if shown) before asking the chat panel to show and
		// refresh.
		layout_control.showOrHideControl();
		layout_chat.showAndRefresh();
    }
	
	public void onPlaybackTypeChange(String type){
		contentView.onPlaybackTypeChange(type);
	}
	
	public void onVideoLocationChange(String location){
		contentView.onVideoLocationChange(location);
	}
	
	public void setStudentVideoView(View view){
		contentView.setStudentVideoView(view);
	}
	public void setTeacherVideoView(View view){
		contentView.setTeacherVideoView(view);
	}
	public void setCourseWareView(View view){
		contentView.setCourseWareView(view);
	}
	public void setTeacherInfo(String url,String name){
		contentView.setTeacherInfo(url,name);
		// The same avatar URL is given to the content view and to the chat panel's teacher
		// messages.
		layout_chat.setTeacherAvatar(url);
	}
	public void setStudentInfo(String url,String name){
		contentView.setStudentInfo(url,name);
		layout_chat.setStudentAvatar(url);
	}
	
	public void hideCourseWareRetryView(){
		contentView.hideCourseWareRetryView();
	}
	
	public void showCourseWareRetryView(){
		contentView.showCourseWareRetryView();
	}
	
	public void setOnContentListener(ContentView.OnContentListener listener){
		// The guard only matters if the layout has no R.id.layout_content view, since
		// initContentView has already run by the time a listener can be set.
		if(contentView != null){
			contentView.setOnContentListener(listener);
		}
	}
	
	public void setCourseTitlt(String title){
		layout_control.setTilte(title);
	}
	
	public void setHasComplete(boolean hasComplete) {
		layout_control.setHasComplete(hasComplete);
	}
}
