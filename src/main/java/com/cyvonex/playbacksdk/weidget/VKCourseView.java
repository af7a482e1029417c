/*
 * Web view that loads a course page with DOM storage, app cache and media autoplay enabled, and
 * reports page start, finish, error and timeout to a WebLoadCallback. A handler runs two timers.
 * waitForCallback arms a 30000 ms load timeout that onPageFinished or onReceivedError cancels.
 * waitGetPPTInfo arms a 5000 ms timer that asks the WebPPTCallback to retry unless stopWaitPPTInfo
 * cancels it first. The client calls mLoadCallback without null checks, so setLoadCallback must
 * come before loading.
 */
package com.cyvonex.playbacksdk.weidget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.libs.hyper.webview.HyperWebViewClient;
import com.cyvonex.playbacksdk.utils.L;

import java.lang.ref.SoftReference;

public class VKCourseView extends HyperWebView {

    /**
     * Message codes for the load timeout and the PPT-info timeout; the two delays below are in
     * milliseconds.
     */
    public static final int CASE_TIME_OUT = 10;
    public static final int CASE_GET_PPT_INFO_TIME_OUT = 11;
    public static final int GET_PPT_INFO_TIME_OUT = 5000;
    public static final int TIME_OUT = 30000;
    private WebPPTCallback mPPTCallBack;
    private WebLoadCallback mLoadCallback;
    private WebHandler mHandler;

    public VKCourseView(Context context) {
        this(context, null);
    }

    public VKCourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A no-argument Handler binds to the constructing thread's Looper, so the timeout
        // callbacks run on that thread.
        mHandler = new WebHandler(this);

        WebSettings webSettings = getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        //允许自动播放
        getSettings().setMediaPlaybackRequiresUserGesture(false);

        // Compatibility mode lets an HTTPS page load HTTP images and media but not HTTP scripts.
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Routes page events through WebClient so they stop the load timer and reach
        // mLoadCallback.
        setWebViewClient(new WebClient());
    }

    public void waitGetPPTInfo() {
        // Removing the pending message first makes repeated calls restart the 5000 ms window
        // instead of queueing several retries.
        mHandler.removeMessages(CASE_GET_PPT_INFO_TIME_OUT);
        mHandler.sendEmptyMessageDelayed(CASE_GET_PPT_INFO_TIME_OUT, GET_PPT_INFO_TIME_OUT);
    }

    public void stopWaitPPTInfo(){
        mHandler.removeMessages(CASE_GET_PPT_INFO_TIME_OUT);
    }

    public void waitForCallback() {
        // Pending messages are not removed here, so two calls queue two timeouts;
        // finishWaitCallback removes every one.
        mHandler.sendEmptyMessageDelayed(CASE_TIME_OUT, TIME_OUT);
    }

    private void finishWaitCallback() {
        mHandler.removeMessages(CASE_TIME_OUT);
    }

    private void loadUrlTimeOut() {
        mLoadCallback.onPageTimeOut();
    }

    private void retryGetPPTInfo() {
        mPPTCallBack.onGetPPTInfoRetry();
    }

    public void loadWebUrl(String url) {
        load(url);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches reach the page only when a PPT callback is set and it declines to intercept;
        // otherwise the event is reported as unhandled.
        if (mPPTCallBack != null && !mPPTCallBack.checkInterceptTouchEvent()) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    public void release() {
        // The view is destroyed at the end, so it must not be used after release.
        clearCache(true);
        clearHistory();
        clearFormData();
        removeAllViews();
        destroy();
    }

    public void setLoadCallback(WebLoadCallback loadCallback) {
        this.mLoadCallback = loadCallback;
    }

    public void setPPTCallBack(WebPPTCallback mPPTCallBack) {
        this.mPPTCallBack = mPPTCallBack;
    }

    public static class WebHandler extends Handler {

        /**
         * The soft reference lets the view be collected while delayed messages are still queued.
         */
        public SoftReference<VKCourseView> courseViewRef;

        private WebHandler(VKCourseView courseView) {
            courseViewRef = new SoftReference<>(courseView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VKCourseView courseView = courseViewRef.get();
            // When the view is gone, both timers are dropped rather than delivered.
            if (courseView == null) {
                removeMessages(CASE_TIME_OUT);
                removeMessages(CASE_GET_PPT_INFO_TIME_OUT);
                return;
            }
            switch (msg.what) {
                case CASE_TIME_OUT:
                    courseView.loadUrlTimeOut();
                    break;
                case CASE_GET_PPT_INFO_TIME_OUT:
                    courseView.retryGetPPTInfo();
                break;
            }
        }
    }

    public class WebClient extends HyperWebViewClient {

        /**
         * Rebuilt from empty on each error, so it holds only the latest failure.
         */
        public String mErrorInfo = "";

        private WebClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The load timeout is cancelled before the callback, so a finished page never also
            // reports a timeout.
            finishWaitCallback();
            L.e("course onPageFinished-------->");
            mLoadCallback.onPageFinished();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Page start leaves both timers untouched.
            mLoadCallback.onPageStarted();
        }

        @TargetApi(android.os.Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Built as "request:URL des:TEXT err:CODE"; with a null error, errorCode stays 0 and
            // only the request part is included.
            mErrorInfo = "";
            int errorCode = 0;
            try {
                if (request != null) {
                    mErrorInfo += "request:" + request.getUrl();
                }
                if (error != null) {
                    errorCode = error.getErrorCode();
                    mErrorInfo += " des:" + error.getDescription().toString();
                    mErrorInfo += " err:" + errorCode;
                }
            } catch (Exception e) {
                // If building the text throws, the exception text is appended to whatever was
                // collected before it.
                mErrorInfo += e.toString();
            }
            L.e("onReceivedError ->" + mErrorInfo);
            L.e("course onReceivedError-------->");
            // The boolean returned by the callback is ignored.
            mLoadCallback.onReceivedError(errorCode, mErrorInfo);
            finishWaitCallback();
        }
    }


    public interface WebLoadCallback {
        public void onPageStarted();

        public void onPageFinished();

        public void onPageTimeOut();

        public boolean onReceivedError(int errorCode, String des);
    }

    public interface WebPPTCallback {
        /**
         * Returning true blocks touches from reaching the page.
         */
        boolean checkInterceptTouchEvent();
        public void onGetPPTInfoRetry();
    }
}
