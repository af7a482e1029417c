/*
 * Base for playback players that also act as Android's MediaController.MediaPlayerControl.
 * Subclasses implement starting, lifecycle, time mapping and script hooks, while this class holds
 * one listener per kind of event. Callers register listeners through the setters, and subclasses
 * report events through the notify methods, which forward them to those listeners. notifyPlay,
 * notifyPause and notifyAuthChecked skip a listener that is not set. The other notify methods call
 * theirs directly, so the matching listener has to be registered before those events are reported.
 */
package com.cyvonex.app.playback.iinterface;

import android.widget.MediaController;

import com.cyvonex.app.playback.db.RecordDBControl;
import com.cyvonex.app.playback.view.data.ChatItem;

import java.util.List;
import java.util.Map;

public abstract class AbstractPlaybackPlayer implements
        MediaController.MediaPlayerControl {

	abstract public void release();

	/**
	 * Takes a RecordEntry in the form stored by RecordDBControl.
	 */
	abstract public void initAndStartPlay(RecordDBControl.RecordEntry record);

	abstract public long getTotalStartTime();

	abstract public long getRealTime(long playTime);

	abstract public void onPause();

	abstract public void onStop();

	abstract public void onResume();

	abstract public void run(Map<String, String> jsMap);

	abstract public void onCourseWareRefreshClick();

	abstract public void exit();

	/**
	 * Shared by notifyPlay, notifyPause, notifyPlayProgress and both seek notifications.
	 */
	private OnPlayStatusListener mPlayStatusListener;
	private OnChatBoxUpdateListener mChatBoxUpdateListener;

	private OnCompletionListener mPlayCompletionListener;

	private OnPreparedListener mOnPreparedListener;

	private OnErrorListener mPlayerErrorListener;
	private OnAuthCheckListener onAuthCheckListener;

	public void setOnPlayStatusListener(OnPlayStatusListener listener) {
		mPlayStatusListener = listener;
	}

	public void setOnChatBoxUpdateListener(OnChatBoxUpdateListener listener) {
		mChatBoxUpdateListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		mPlayCompletionListener = listener;
	}

	/**
	 * Registers the OnAuthCheckListener that notifyAuthChecked calls.
	 */
	public void setOnStartPlayListener(OnAuthCheckListener listener) {
		onAuthCheckListener = listener;
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		mPlayerErrorListener = listener;
	}

	public void notifyPlay() {
		if (mPlayStatusListener != null) {
			mPlayStatusListener.onPlay();
		}
	}

	public void notifyPause() {
		if (mPlayStatusListener != null) {
			mPlayStatusListener.onPause();
		}
	}

	public void notifyChatUpdate(List<ChatItem> list) {
		mChatBoxUpdateListener.onChatBoxUpdateListener(list);
	}

	public void notifyAuthChecked() {
		if (onAuthCheckListener != null) {
			onAuthCheckListener.onAuthChecked();
		}
	}

	public void notifyPrepare() {
		mOnPreparedListener.onPrepared();
	}

	public void notifyCompletion() {
		mPlayCompletionListener.onCompletion();
	}

	/**
	 * The three values go to onPlayProgress in the order they are received.
	 */
	public void notifyPlayProgress(long realTime, long playTime,
			long totalTimeMillis) {
		mPlayStatusListener.onPlayProgress(realTime, playTime, totalTimeMillis);
	}

	public void notifySeekComplete() {
		mPlayStatusListener.onSeekComplete();
	}

	public void notifySeekStart(int msec) {
		mPlayStatusListener.onSeekStart(msec);
	}

	/**
	 * what and extra become onError's errorCode and errorType, and the listener's boolean result
	 * is dropped.
	 */
	public void notifyError(int what, int extra) {
		mPlayerErrorListener.onError(what, extra);
	}

	public void setIsSeek(boolean isSeek) {
	}

	public OnCourseJSCallBack onCourseJSCallBack;

	public void setOnCourseJSCallBack(OnCourseJSCallBack onCourseJSCallBack) {
		this.onCourseJSCallBack = onCourseJSCallBack;
	}

	public static interface OnChatBoxUpdateListener {
		public void onChatBoxUpdateListener(List<ChatItem> list);
	}

	public static interface OnPlayStatusListener {
		public void onPlay();

		public void onPause();

		public void onSeekStart(int msec);

		public void onSeekComplete();

		public void onPlayProgress(long realTime, long totalTimeMillis,
				long bufferPercent);
	}

	public static interface OnAuthCheckListener {
		public void onAuthChecked();
	}

	public static interface OnCompletionListener {
		public void onCompletion();
	}

	public static interface OnPreparedListener {
		public void onPrepared();
	}

	public static interface OnErrorListener {
		public boolean onError(int errorCode, int errorType);
	}

	public static interface OnCourseJSCallBack {
		public void onVideoLocationChange(String timeLocation);

		public void onPlaybackTypeChange(String playbackType);
	}

}
