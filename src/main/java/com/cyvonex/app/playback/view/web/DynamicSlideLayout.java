/*
 * FrameLayout hosting a DynamicSlideView, turning its page-load callbacks into visibility changes
 * and retry-view signals, and forwarding playback control calls to the slide view. Each load
 * callback is posted so the visibility change runs on the UI thread. Start and ready show the web
 * view and hide the retry view; error and timeout hide it and show the retry view. A refresh click
 * reloads the page, onSlideInit passes slide data through, and onBackAction destroys the web view,
 * so later calls act on a destroyed view.
 */
package com.cyvonex.app.playback.view.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.MainThread;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.app.dbysdk.PlaybackInfo;
import com.cyvonex.app.playback.R;
import com.cyvonex.app.playback.iinterface.IPlayControlCallback;

import unnamed.LogUtil;

@Instrumented
public class DynamicSlideLayout extends FrameLayout implements DynamicSlideView.WebLoadCallback, IPlayControlCallback {
    private DynamicSlideView mContentView;
    private OnCourseWareLoadListener mOnCourseWareLoadListener;

    public DynamicSlideLayout(Context context) {
        this(context, null);
    }

    public DynamicSlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        XMLParseInstrumentation.inflate(layoutInflater,R.layout.m_playback_webview_layout, this);
        mContentView = findViewById(R.id.webview);
        // Must be registered before any load, since the slide view calls its load callback without
        // a null check.
        mContentView.setLoadCallback(this);
    }

    /**
     * Reload re-arms the slide view's 30-second timeout and marks the page unfinished until it
     * reports ready again.
     */
    @Override
    public void onCourseWareRefreshClick() {
        if (mContentView != null) {
            mContentView.reload();
        }
    }

    @Override
    public void onPageStarted() {
        log("onPageStarted");
        post(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });
    }

    /**
     * A finished page alone changes nothing; content is shown on onPageReady.
     */
    @Override
    public void onPageFinished() {

    }

    @Override
    public void onReceivedError() {
        log("onReceivedError");
        post(new Runnable() {
            @Override
            public void run() {
                showError();
            }
        });
    }

    /**
     * Comes from the slide view's handler when no ready signal arrives within 30 seconds of a
     * load.
     */
    @Override
    public void onPageTimeOut() {
        log("onPageTimeOut");
        post(new Runnable() {
            @Override
            public void run() {
                showError();
            }
        });
    }

    @Override
    public void onPageReady() {
        log("onPageReady");
        post(new Runnable() {
            @Override
            public void run() {
                showContainer();
            }
        });
    }

    private void log(String message){
        LogUtil.info("jdoe", message);
    }

    @MainThread
    private void showContainer(){
        mContentView.setVisibility(VISIBLE);
        if (mOnCourseWareLoadListener != null) {
            mOnCourseWareLoadListener.hideRetryView();
        }
    }

    @MainThread
    private void showError(){
        mContentView.setVisibility(GONE);
        if (mOnCourseWareLoadListener != null) {
            mOnCourseWareLoadListener.showRetryView();
        }
    }

    /**
     * Keeps the web view visible while the page loads instead of hiding it behind the retry view.
     */
    @MainThread
    private void showLoading(){
        mContentView.setVisibility(VISIBLE);
        if (mOnCourseWareLoadListener != null) {
            mOnCourseWareLoadListener.hideRetryView();
        }
    }

    /**
     * Destroys the web view; play, seek or reload calls after this act on a destroyed view.
     */
    @Override
    public void onBackAction() {
        mContentView.release();
    }

    public void onSlideInit(PlaybackInfo playBackInfo, String slideUUID, String slideUrl) {
        mContentView.onSlideInit(playBackInfo, slideUUID, slideUrl);
    }

    @Override
    public void onPlayAction() {
        mContentView.doPlay();
    }

    @Override
    public void onPauseAction() {
        mContentView.doPause();
    }

    @Override
    public void onResumeAction() {
        mContentView.doForeground();
    }

    @Override
    public void onStopAction() {
        mContentView.doBackground();
    }

    /**
     * Automatic position update: the time is passed as absolute, queued on the slide view's
     * handler, and dropped while the slide is loading.
     */
    @Override
    public void onPlayAtTime(long playtime) {
        mContentView.seekWithTime(playtime,false);
    }

    /**
     * User seek: the time is an offset added to the room start time, and it marks the slide as
     * loading.
     */
    @Override
    public void onSeekAction(long seekTime) {
        mContentView.seekWithTime(seekTime, true);
    }

    /**
     * Optional; with no listener only the web view's visibility changes.
     */
    public void setOnCourseWareLoadListener(OnCourseWareLoadListener listener) {
        mOnCourseWareLoadListener = listener;
    }
}
