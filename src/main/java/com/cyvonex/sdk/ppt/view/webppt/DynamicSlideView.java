/*
 * Shows a slide page in a WebView and tells a WebLoadCallback about page start, finish, error,
 * readiness and a 30-second load timeout. Each page start, and each reload(), arms the timeout as
 * a delayed handler message. A page finish, the four-argument onReceivedError or clear() cancels
 * it. If the message fires first, onPageTimeOut is called. The handler reaches the view only
 * through a soft reference. Page script reaches LiveJsBridge under its JS_NAME, and
 * setDCWContainerReady comes back here as onPageReady.
 */
package com.cyvonex.sdk.ppt.view.webppt;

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
import com.cyvonex.sdk.ppt.interfaces.DBRetrieveStatusListener;
import com.cyvonex.sdk.ppt.interfaces.RetrieveStatusListener;
import com.cyvonex.sdk.ppt.view.ICourseView;

import java.lang.ref.SoftReference;

public class DynamicSlideView extends LiveWebView implements ICourseView {

    /**
     * Message `what` code for the load timeout, used both when sending and when removing the
     * message.
     */
    public  static final int CASE_TIME_OUT = 0;

    /**
     * Timeout delay in milliseconds: 30 * 1000 = 30000, so 30 seconds between page start and
     * onPageTimeOut.
     */
    public  static final int TIME_OUT = 30*1000;


    /**
     * Created in initData by every constructor, so it is never null after construction.
     */
    private WebHandler mHandler;
    /**
     * 页面加载回调
     */
    private WebLoadCallback mLoadCallback;

    private LiveJsBridge liveJsBridge;

    public DynamicSlideView(Context context) {
        super(context);
        initData();
    }

    /**
     * Removes any pending timeout message, and does nothing when none is pending.
     */
    private void finishWaitCallback() {
        mHandler.removeMessages(CASE_TIME_OUT);
    }

    @SuppressLint("AddJavascriptInterface")
    private void initData() {
        // The handler is created before the client is installed because the WebClient callbacks
        // and reload() post to it; the no-argument Handler binds to the constructing thread's
        // looper.
        mHandler = new WebHandler(this);
        setWebViewClient(new WebClient());
        liveJsBridge = new LiveJsBridge(this);
        // Exposes the bridge's @JavascriptInterface methods to page script as a global object
        // named LiveJsBridge.JS_NAME.
        addJavascriptInterface(liveJsBridge, LiveJsBridge.JS_NAME);
    }

    /**
     * Runs on the handler's thread when the delayed message fires, and does nothing if no callback
     * is set.
     */
    private void loadUrlTimeOut() {
        if (mLoadCallback != null) {
            mLoadCallback.onPageTimeOut();
        }
    }

    /**
     * Removing before sending keeps at most one timeout pending, so a second start restarts the 30
     * s window instead of adding a second message.
     */
    private void waitForCallback() {
        mHandler.removeMessages(CASE_TIME_OUT);
        mHandler.sendEmptyMessageDelayed(CASE_TIME_OUT, TIME_OUT);
    }

    /**
     * Reached from LiveJsBridge.setDCWContainerReady, which runs on the WebView's JavaScript
     * bridge thread, not the UI thread.
     */
    public void FinishLoadReady(){
        if(mLoadCallback != null ){
            mLoadCallback.onPageReady();
        }
    }

    @Override
    public void clear() {
        // super.clear() empties and destroys the WebView; the pending timeout is then cancelled so
        // it cannot fire for a destroyed view.
        super.clear();
        finishWaitCallback();
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void release() {
        // Blanks the content and clears cache, history, form data and child views, but unlike
        // clear() it does not call destroy().
        loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        clearCache(true);
        clearHistory();
        clearFormData();
        removeAllViews();
    }

    @Override
    public void reload() {
        // Arms the timeout before reloading; onPageStarted re-arms it, which only restarts the
        // same 30 s window.
        waitForCallback();
        super.reload();
    }

    public void setDBDynamicCourseListener(DBRetrieveStatusListener listener) {
        if (liveJsBridge != null) {
            liveJsBridge.setDBDynamicCourseListener(listener);
        }
    }

    /**
     * May be null; every callback call site checks for null first.
     */
    public void setLoadCallback(WebLoadCallback loadCallback) {
        mLoadCallback = loadCallback;
    }

    public void setRetrieveStatusListener(RetrieveStatusListener listener){
        if(liveJsBridge != null){
            liveJsBridge.setRetrieveStatusListener(listener);
        }
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * 自定义WebViewClient
     */
    @Instrumented
    public class WebClient extends WebViewClient {
        /**
         * Private, so only the enclosing view creates its client.
         */
        private WebClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            WebViewInstrumentation.webViewPageFinished(view, url);
            super.onPageFinished(view, url);
            if (mLoadCallback != null) {
                mLoadCallback.onPageFinished(url);
            }
            // The timeout is cancelled after the finish callback has run.
            finishWaitCallback();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mLoadCallback != null) {
                mLoadCallback.onPageStarted();
            }
            // Every page start, including a redirect or a reload, restarts the 30 s timeout.
            waitForCallback();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            WebViewInstrumentation.onReceivedError(view, request, error);
            // This overload only reports to instrumentation; it neither notifies mLoadCallback nor
            // cancels the timeout.
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            WebViewInstrumentation.onReceivedError(view, errorCode, description, failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (mLoadCallback != null) {
                mLoadCallback.onReceivedError(description, failingUrl);
            }
            // After an error has been reported, the load no longer counts as pending, so the
            // timeout is removed.
            finishWaitCallback();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            WebViewInstrumentation.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default WebViewClient cancels the load on an SSL error; instrumentation is told
            // afterwards.
            super.onReceivedSslError(view, handler, error);
            WebViewInstrumentation.onReceivedSslError(view, handler, error);
        }
    }

    @Instrumented
    public static class WebHandler extends Handler {
        /**
         * Soft reference, so a pending timeout message does not keep the view strongly reachable.
         */
        public SoftReference<DynamicSlideView> sf;

        private WebHandler(DynamicSlideView webView) {
            sf = new SoftReference<>(webView);
        }

        @Override
        public void handleMessage(Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            super.handleMessage(msg);
            DynamicSlideView webView = sf.get();
            // If the view has been collected, pending timeouts are dropped and handlerMessageEnd
            // is still called so begin and end stay paired.
            if (webView == null) {
                removeMessages(CASE_TIME_OUT);
                AsynchronousInstrumentation.handlerMessageEnd();
                return;
            }
            if(CASE_TIME_OUT == msg.what){
                webView.loadUrlTimeOut();
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    }

    /**
     * h5加载回调
     */
    public interface WebLoadCallback {
        /**
         * 加载开始
         */
        void onPageStarted();

        /**
         * 加载完成
         */
        void onPageFinished(String url);

        /**
         * 加载准备
         */
        void onPageReady();

        /**
         * 加载超时
         */
        void onPageTimeOut();

        /**
         * 加载异常
         */
        void onReceivedError(String description, String failingUrl);
    }

    /**
     * Each constructor runs initData after the LiveWebView setup in super.
     */
    public DynamicSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }
    public DynamicSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }
}
