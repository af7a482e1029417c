/*
 * Shows a web-based slide page and reports its loading to a WebLoadCallback, with a 30-second
 * watchdog. Starting a page or calling reload arms a delayed CASE_TIME_OUT message on a
 * WebHandler; a finished page, a main-frame error or clear cancels it, and if it fires first the
 * callback gets onPageTimeOut. A LiveJsBridge is registered under LiveJsBridge.JS_NAME so page
 * script can call back: its ready signal reaches FinishLoadReady and onPageReady, and its status
 * requests go to the listener set through setRetrieveStatusListener.
 */
package com.cyvonex.sdk.falcon.ppt.view.webppt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rennoria.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.WebViewInstrumentation;
import com.cyvonex.sdk.falcon.ppt.interfaces.JSCbListener;
import com.cyvonex.sdk.falcon.ppt.view.ICourseView;

import java.lang.ref.SoftReference;

public class DynamicSlideView extends LiveWebView implements ICourseView {



    /**
     * Watchdog delay in milliseconds, 30 * 1000 = 30000: a page that starts at t = 0 and has
     * neither finished nor failed by t = 30 s triggers onPageTimeOut.
     */
    public static final int TIME_OUT = 30 * 1000;
    public static final int CASE_TIME_OUT = 0;
    private LiveJsBridge liveJsBridge;
    private WebLoadCallback mLoadCallback;

    @Instrumented
    public static class WebHandler extends Handler{

        /**
         * The view is held only through a SoftReference, so a queued delayed message doesn't keep
         * it reachable; once it is cleared, handleMessage drops the queued timeouts instead of
         * acting.
         */
        public SoftReference<DynamicSlideView> sf;

        /**
         * Handler's no-argument constructor binds messages to the looper of the thread that
         * constructs the view.
         */
        private WebHandler(DynamicSlideView webView) {
            sf = new SoftReference<>(webView);
        }

        @Override
        public void handleMessage(Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            super.handleMessage(msg);
            DynamicSlideView webView = sf.get();
            if (webView == null) {
                removeMessages(CASE_TIME_OUT);
                AsynchronousInstrumentation.handlerMessageEnd();
                return;
            }
            switch (msg.what){
                case CASE_TIME_OUT:
                    webView.loadUrlTimeOut();
                    break;
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    }

    private WebHandler mHandler;

    public DynamicSlideView(Context context) {
        super(context);
        initData();
    }

    public DynamicSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public DynamicSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }


    @SuppressLint("AddJavascriptInterface")
    private void initData() {
        // The handler must exist before WebClient can receive onPageStarted, which arms the
        // watchdog on it.
        mHandler = new WebHandler(this);
        setWebViewClient(new WebClient());
        liveJsBridge = new LiveJsBridge(this);
        addJavascriptInterface(liveJsBridge, LiveJsBridge.JS_NAME);
    }



    /*********************************************************************
     *
     * 页面监听
     *
     ********************************************************************/

    @Instrumented
    public class WebClient extends WebViewClient {

        private WebClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mLoadCallback != null) {
                mLoadCallback.onPageStarted();
            }
            waitForCallback();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            WebViewInstrumentation.webViewPageFinished(view, url);
            super.onPageFinished(view, url);
            if (mLoadCallback != null) {
                mLoadCallback.onPageFinished();
            }
            finishWaitCallback();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            WebViewInstrumentation.onReceivedError(view, request, error);
            super.onReceivedError(view, request, error);
            // Failures of images, scripts and other subresources are ignored; only a main-frame
            // failure reports onReceivedError and stops the watchdog.
            if (request == null || !request.isForMainFrame()) {
                return;
            }
            if (mLoadCallback != null) {
                mLoadCallback.onReceivedError();
            }
            finishWaitCallback();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            WebViewInstrumentation.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            WebViewInstrumentation.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            WebViewInstrumentation.onReceivedSslError(view, handler, error);
        }

    }

    private void loadUrlTimeOut() {
        if (mLoadCallback != null) {
            mLoadCallback.onPageTimeOut();
        }
    }

    private void waitForCallback() {
        // Removing first keeps at most one timeout pending, so each new start or reload restarts
        // the full 30 s instead of stacking timers.
        mHandler.removeMessages(CASE_TIME_OUT);
        mHandler.sendEmptyMessageDelayed(CASE_TIME_OUT, TIME_OUT);
    }

    private void finishWaitCallback() {
        mHandler.removeMessages(CASE_TIME_OUT);
    }

    /*********************************************************************
     *
     * view interface
     *
     ********************************************************************/

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }


    @Override
    public void clear() {
        // super.clear blanks the page, wipes cache, history and form data and destroys the
        // WebView; the pending timeout is removed as well so it cannot fire afterwards.
        super.clear();
        finishWaitCallback();
    }

    @Override
    public void release() {
        // Unlike clear, this blanks the page and drops cache (disk files included), history, form
        // data and child views without destroying the WebView, so it can load again.
        loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        clearCache(true);
        clearHistory();
        clearFormData();
        removeAllViews();
    }

    @Override
    public void reload() {
        // Arming before super.reload covers the time until onPageStarted, which then replaces this
        // message rather than adding a second one.
        waitForCallback();
        super.reload();
    }



    /**
     * ppt 页面完成信号
     */
    public void FinishLoadReady() {
        // Reached from LiveJsBridge.setDCWContainerReady on WebView's JavaScript bridge thread, so
        // onPageReady arrives off the UI thread; it does not cancel the watchdog.
        if (mLoadCallback != null) {
            mLoadCallback.onPageReady();
        }
    }


    public void setLoadCallback(WebLoadCallback mLoadCallback) {
        this.mLoadCallback = mLoadCallback;
    }

    /**
     * Load lifecycle: onPageStarted, then onPageFinished or onReceivedError, or onPageTimeOut when
     * neither arrives within TIME_OUT; onPageReady comes from the page script.
     */
    public interface WebLoadCallback {
        void onPageStarted();
        void onPageFinished();
        void onReceivedError();
        void onPageReady();
        void onPageTimeOut();
    }

    public void setRetrieveStatusListener(JSCbListener listener){
        if(liveJsBridge != null){
            liveJsBridge.setRetrieveStatusListener(listener);
        }
    }
}
