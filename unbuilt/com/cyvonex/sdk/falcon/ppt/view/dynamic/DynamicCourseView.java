/*
 * Hosts the course page in a HyperWebView and reports its load lifecycle to a single
 * WebLoadCallback. WebClient forwards page start, finish and the deprecated receive-error event,
 * and records finish and error with Tracker. WebHandler turns a delayed CASE_TIME_OUT message into
 * onPageTimeOut unless a finish or error removes it first. The timeout is armed only by
 * waitForCallback.
 */
package com.cyvonex.sdk.falcon.ppt.view.dynamic;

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

import androidx.annotation.Keep;

import com.rennoria.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.libs.hyper.webview.HyperWebViewClient;
import com.cyvonex.sdk.falcon.ppt.tracker.Tracker;
import com.cyvonex.sdk.falcon.ppt.utils.L;

import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class DynamicCourseView extends HyperWebView {

    private WebLoadCallback mLoadCallback;

    private WebHandler mHandler;

    /**
     * Delay in milliseconds before the timeout message fires.
     */
    public static final int TIME_OUT = 30 * 1000;

    /**
     * Message code for the load timeout, both sent and removed by this value.
     */
    public static final int CASE_TIME_OUT = 10;


    public DynamicCourseView(Context context) {
        this(context, null);
    }

    public DynamicCourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }




    private void init() {

        // A Handler built with no Looper argument binds to the Looper of the thread that
        // constructs the view.
        mHandler = new WebHandler(this);

        WebSettings tmpSettings = getSettings();
        tmpSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        tmpSettings.setAppCacheEnabled(true);
        // Lets page audio and video start without a user gesture.
        tmpSettings.setMediaPlaybackRequiresUserGesture(false);


        setWebViewClient(new WebClient());
    }

    public void waitForCallback() {
        // Every call queues another message. finishWaitCallback removes all of them together.
        mHandler.sendEmptyMessageDelayed(CASE_TIME_OUT, TIME_OUT);
    }

    private void loadUrlTimeOut() {
        if (null != mLoadCallback) {
            mLoadCallback.onPageTimeOut();
        }
    }

    private void finishWaitCallback() {
        mHandler.removeMessages(CASE_TIME_OUT);
    }

    public void loadWeb(String url) {
        load(url);
    }


    public void release() {

        // Loading empty HTML replaces the current page before the caches and history are cleared.
        loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        clearCache(true);
        clearHistory();
        clearFormData();
        removeAllViews();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false means this view does not handle touches, so the WebView's own touch
        // processing never runs and events go back to its parents.
        return false;

    }

    public void setLoadCallback(WebLoadCallback loadCallback) {
        this.mLoadCallback = loadCallback;
    }


    public class WebClient extends HyperWebViewClient {

        private WebClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mLoadCallback != null) {
                mLoadCallback.onPageStarted();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            finishWaitCallback();
            JSONObject object = new JSONObject();
            try {
                object.put("url", url);
                object.put("type", "load_container");
                object.put("msg", "succ");
                Tracker.track(object);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            L.e("course onPageFinished-------->");
            if (mLoadCallback != null) {
                mLoadCallback.onPageFinished();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            JSONObject object = new JSONObject();
            try {
                object.put("url", failingUrl);
                object.put("type", "load_container");
                object.put("msg", description);
                Tracker.track(object);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            if (mLoadCallback != null) {
                mLoadCallback.onReceivedError();
            }
            L.e("course onReceivedError-------->");
            // Cancels the pending timeout after the error has been reported, so onPageTimeOut does
            // not follow onReceivedError.
            finishWaitCallback();
        }
    }

    @Instrumented
    public static class WebHandler extends Handler {

        /**
         * A soft reference, so a queued timeout does not keep the view reachable after it is
         * dropped.
         */
        public SoftReference<DynamicCourseView> sf;

        private WebHandler(DynamicCourseView view) {
            sf = new SoftReference<>(view);
        }

        @Override

        public void handleMessage(Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            super.handleMessage(msg);

            DynamicCourseView courseView = sf.get();
            // The view has been collected, so any queued timeouts are removed and nothing is
            // reported.
            if (courseView == null) {
                removeMessages(CASE_TIME_OUT);
                AsynchronousInstrumentation.handlerMessageEnd();
                return;
            }
            if (msg.what == CASE_TIME_OUT) {
                courseView.loadUrlTimeOut();
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    }


    public interface WebLoadCallback {

        void onPageStarted();

        void onPageFinished();

        void onPageTimeOut();

        void onReceivedError();
    }
}
