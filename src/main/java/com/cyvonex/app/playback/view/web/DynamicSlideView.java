/*
 * WebView that replays a dynamic courseware page in step with native playback. onSlideInit stores
 * the slide and playback info. Before the page has loaded, it loads the room page URL and arms a
 * 30-second timeout on SlideHandler. Once loadSlideData runs, the timeout is cancelled, the load
 * callback hears the page is ready, and the ready flag, the slide and the events JSON are pushed
 * into the page. Playback controls become host events and seeks become position scripts, both
 * gated by mIsFinishedLoad and mSlideLoading, while WebClient reports page start, finish and
 * main-frame errors to the WebLoadCallback.
 */
package com.cyvonex.app.playback.view.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rennoria.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.rennoria.sdk.agent.engine.external.WebViewInstrumentation;
import com.cyvonex.app.dbysdk.PlaybackInfo;

import java.lang.ref.SoftReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.LogUtil;
import unnamed.UrlHelper;

/**
 * 显示动态课件的WebView
 */
@Instrumented
public class DynamicSlideView extends BaseDSWebView {
    public static final String EVENT_NATIVE_ENTER_BACKGROUND = "EVENT_NATIVE_ENTER_BACKGROUND";
    public static final String EVENT_NATIVE_ENTER_FOREGROUND = "EVENT_NATIVE_ENTER_FOREGROUND";
    public static final String EVENT_NATIVE_PLAYBACK_PAUSE = "EVENT_NATIVE_PLAYBACK_PAUSE";
    public static final String EVENT_NATIVE_PLAYBACK_RESUME = "EVENT_NATIVE_PLAYBACK_RESUME";

    private static final String TAG = "DynamicSlideView";
    /** 回调接口 */
    private SlideHandler mHandler;
    private WebLoadCallback mLoadCallback;
    /**
     * Load timeout in milliseconds, 30 000.
     */
    public static final int TIME_OUT = 30 * 1000;
    /**
     * Message codes for SlideHandler: 0 is the load timeout, 1 a queued position script.
     */
    public static final int CASE_TIME_OUT = 0;
    public static final int CASE_PLAY_AT_TIME = CASE_TIME_OUT + 1;
    /** slide 的 Data */
    private String mSlideUUID;
    private String mSlideUrl;
    /**
     * Events JSON from the playback info, converted by toJsonLiteral when sent to the page.
     */
    private String mSetData;
    /** 开始数据与结束数据 TS */
    private long mTimeStart;
    /**
     * Both come from the room detail and go out with every position update; user seek offsets are
     * added to mTimeStart.
     */
    private long mTimeEnd;
    private PlaybackInfo mPlayBackInfo;
    /** 页面是否初始化完成 */
    private boolean mIsFinishedLoad;
    /**
     * Starts true, so play, foreground and automatic seeks are ignored until setDocLoading(false);
     * each user seek sets it back to true. Volatile so a write from any thread is seen by readers
     * on the UI thread.
     */
    private volatile boolean mSlideLoading = true;

    public DynamicSlideView(Context context) {
        this(context, null);
    }

    public DynamicSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        initData();
    }

    @SuppressLint("AddJavascriptInterface")
    private void initData() {
        // The handler binds to the looper of the thread running the constructor, so timeouts and
        // queued position scripts run on that thread.
        mHandler = new SlideHandler(this);
        setWebViewClient(new WebClient());
        // Exposes a bridge object to page scripts under the name dcwNativeInterface.
        addJavascriptInterface(new DynamicSlideWebInterface(this), "dcwNativeInterface");
    }


    public void onSlideInit(PlaybackInfo playBackInfo, String slideUUID, String slideUrl) {
        // slideUUID and slideUrl must be non-null, and a repeat call with the same pair does
        // nothing. A new pair before the page has finished loading restarts the page load; after
        // loading it just opens the new slide in the loaded page.
        if (!slideUUID.equals(mSlideUUID) || !slideUrl.equals(mSlideUrl)) {
            mSlideUUID = slideUUID;
            mSlideUrl = slideUrl;
            mPlayBackInfo = playBackInfo;
            if (!mIsFinishedLoad) {
                if (mPlayBackInfo != null && mPlayBackInfo.getClassRoomInfo() != null && mPlayBackInfo.getClassRoomInfo().getRoomDetail() != null) {
                    mTimeStart = mPlayBackInfo.getClassRoomInfo().getRoomDetail().getStartTs();
                    mTimeEnd = mPlayBackInfo.getClassRoomInfo().getRoomDetail().getEndTs();
                }
                // playBackInfo must be non-null here, since it is dereferenced without the check
                // above.
                mSetData = playBackInfo.getEventsJson();
                start();
            } else {
                openDynamicSlide();
            }
        }
    }

    private void start() {
        // Without room detail nothing loads and no timeout is armed, so no load callback fires
        // from this call.
        if (mPlayBackInfo == null || mPlayBackInfo.getClassRoomInfo() == null || mPlayBackInfo.getClassRoomInfo().getRoomDetail() == null) {
            return;
        }
        LogUtil.debug(TAG, "callback web start~");
        // The timeout is armed before the load starts, so a load that never reports ready still
        // ends in onPageTimeOut.
        waitForCallback();
        loadUrl(UrlHelper.build(mPlayBackInfo.getClassRoomInfo().getRoomDetail().getPageUrl(), mPlayBackInfo.getSessionId()));
    }


    private void waitForCallback() {
        // Removing first keeps at most one pending timeout; each call restarts the full 30
        // seconds.
        mHandler.removeMessages(CASE_TIME_OUT);
        mHandler.sendEmptyMessageDelayed(CASE_TIME_OUT, TIME_OUT);
    }

    private void finishWaitCallback() {
        mHandler.removeMessages(CASE_TIME_OUT);
    }

    /**
     * H5页面设置为就绪状态
     */
    public void setReady() {
        callJs("javascript:window.setWebviewReady('android')");
    }

    /**
     * H5页面就绪后调用，加载课件
     */
    public void openDynamicSlide() {
        // Both values are required and are quoted as JavaScript string literals; with uuid abc the
        // call ends in ,"abc",2,false).
        if (!TextUtils.isEmpty(mSlideUrl) && !TextUtils.isEmpty(mSlideUUID)) {
            callJs(String.format("javascript:jsInterface.openDynamicSlide(%s,%s,2,%s)", JSONObject.quote(mSlideUrl), JSONObject.quote(mSlideUUID), false));
        }
    }

    /**
     * 将回看数据传给H5
     */
    public void setDynamicSlidePlaybackData() {
        callJs(String.format("javascript:window.jsInterface.setDynamicSlidePlaybackData(%s)", toJsonLiteral(mSetData)));
    }

    /**
     * Turns stored JSON text into a script argument. Null or unparseable text gives null, and
     * whitespace-only text is returned unchanged. Objects, arrays, numbers, booleans and JSON null
     * are re-serialised, and a JSON string is re-quoted, so the quoted text "abc" stays "abc".
     * Only the first value is read; anything after it is ignored.
     */
    private static String toJsonLiteral(String json) {
        if (json == null) {
            return "null";
        }
        if (json.trim().isEmpty()) {
            return json;
        }
        try {
            Object value = new JSONTokener(json).nextValue();
            if (value instanceof JSONObject || value instanceof JSONArray || value instanceof Number
                    || value instanceof Boolean || value == JSONObject.NULL) {
                return value.toString();
            }
            return JSONObject.quote(String.valueOf(value));
        } catch (JSONException e) {
            e.printStackTrace();
            return "null";
        }
    }

    public void setLoadCallback(WebLoadCallback callback) {
        mLoadCallback = callback;
    }

    /**
     * 通知H5回看相关事件
     */
    private void sendDCWEventFromHost(String event) {
        // For EVENT_NATIVE_PLAYBACK_PAUSE the script is
        // javascript:window.sendDCWEventFromHost("EVENT_NATIVE_PLAYBACK_PAUSE",{"nativeType":"android"}).
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("nativeType", "android");
            callJs(String.format("javascript:window.sendDCWEventFromHost(\"%s\",%s)", event, JSONObjectInstrumentation.toString(jsonObject)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Play and foreground are dropped while loading, whereas pause and background below are always
     * sent.
     */
    public void doPlay() {
        if (isLoading()) return;
        sendDCWEventFromHost(EVENT_NATIVE_PLAYBACK_RESUME);
    }

    public void doPause() {
        sendDCWEventFromHost(EVENT_NATIVE_PLAYBACK_PAUSE);
    }

    public void doForeground() {
        if (isLoading()) return;
        sendDCWEventFromHost(EVENT_NATIVE_ENTER_FOREGROUND);
    }

    public void doBackground() {
        sendDCWEventFromHost(EVENT_NATIVE_ENTER_BACKGROUND);
    }

    /**
     * 定位到具体时间
     */
    public void seekWithTime(long time, boolean fromUser) {
        // Precedence is !mIsFinishedLoad || (!fromUser && isLoading()): user seeks need only a
        // loaded page, while automatic updates also need the slide not to be loading.
        if (!mIsFinishedLoad || !fromUser && isLoading()) {
            return;
        }

        // A user seek of 5000 with mTimeStart 1000000 sends currentTs 1005000; an automatic time
        // is sent as is.
        String positionParams = String.format("{'playStartTs':\"%s\",'playEndTs':\"%s\",'currentTs':\"%s\"}", mTimeStart, mTimeEnd, fromUser ? time + mTimeStart : time);
        String script = String.format("javascript:window.jsInterface.setCoursePlayPosition(%s,%s)", positionParams, fromUser);
        if (fromUser) {
            // Marks the slide loading before sending the script, so automatic updates, play and
            // foreground pause until setDocLoading(false).
            setDocLoading(true);
            callJs(script);
        } else {
            // Automatic updates go through the handler, which runs them without a post on its own
            // thread.
            Message message = mHandler.obtainMessage();
            message.what = CASE_PLAY_AT_TIME;
            message.obj = script;
            message.sendToTarget();
        }
    }

    /**
     * 以软引用持有视图，处理加载超时与定时播放位置消息
     */
    @Instrumented
    public static class SlideHandler extends Handler {
        /**
         * Soft reference so pending messages do not keep the view strongly reachable.
         */
        public SoftReference<DynamicSlideView> viewRef;

        private SlideHandler(DynamicSlideView view) {
            this.viewRef = new SoftReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            super.handleMessage(msg);
            DynamicSlideView webView = viewRef.get();
            // Once the view is gone, the pending timeout is dropped and the message ignored.
            if (webView == null) {
                removeMessages(CASE_TIME_OUT);
                AsynchronousInstrumentation.handlerMessageEnd();
                return;
            }
            switch (msg.what) {
                case CASE_TIME_OUT:
                    webView.loadUrlTimeOut();
                    break;
                case CASE_PLAY_AT_TIME:
                    // Drops any other position scripts still queued, so a burst queued before the
                    // handler runs yields a single script call, the earliest one.
                    removeMessages(CASE_PLAY_AT_TIME);
                    String script = (String) msg.obj;
                    webView.callJsWithoutPost(script);
                    break;
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    }

    /**
     * The flag is set first so seeks are accepted; each script is posted in order, so the page
     * gets the ready flag, then the slide, then the playback data.
     */
    public void loadSlideData() {
        mIsFinishedLoad = true;
        finishWaitCallback();
        urlLoadReady();
        setReady();
        openDynamicSlide();
        setDynamicSlidePlaybackData();
    }

    public void setDocLoading(boolean isLoading) {
        mSlideLoading = isLoading;
    }

    public interface WebLoadCallback {
        void onPageStarted();

        void onPageFinished();

        void onReceivedError();

        void onPageTimeOut();

        void onPageReady();
    }

    public void urlLoadReady() {
        // mLoadCallback must be set, as it is called without a null check.
        mLoadCallback.onPageReady();
    }


    private void loadUrlTimeOut() {
        mLoadCallback.onPageTimeOut();
    }

    /**
     * Returning false without the superclass call means the page handles no touches; they go back
     * to parent views.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void release() {
        super.release();
        // Cleared after destroy so neither a timeout nor a queued script reaches the destroyed
        // view.
        mHandler.removeMessages(CASE_TIME_OUT);
        mHandler.removeMessages(CASE_PLAY_AT_TIME);
    }

    @Override
    public void reload() {
        // Re-arms the timeout and clears the loaded flag, so seeks, play and foreground wait until
        // loadSlideData runs again.
        waitForCallback();
        super.reload();
        mIsFinishedLoad = false;
    }

    private boolean isLoading() {
        // True before the page is ready, and after each user seek until setDocLoading(false).
        return !mIsFinishedLoad || mSlideLoading;
    }

    /**
     * 使用WebViewClient允许拦截各种通知以及下载资源的请求
     */
    @Instrumented
    public class WebClient extends WebViewClient {
        /**
         * Inner class so callbacks reach mLoadCallback, which must be set before the first load.
         */
        private WebClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mLoadCallback.onPageStarted();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            WebViewInstrumentation.webViewPageFinished(view, url);
            super.onPageFinished(view, url);
            mLoadCallback.onPageFinished();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            WebViewInstrumentation.onReceivedError(view, request, error);
            super.onReceivedError(view, request, error);
            // Only main-frame errors in this variant cancel the timeout and report failure; the
            // other error hooks only log.
            if (request == null || !request.isForMainFrame()) {
                return;
            }
            finishWaitCallback();
            mLoadCallback.onReceivedError();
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
            // The default handling cancels the request, and nothing here reports it to the load
            // callback.
            super.onReceivedSslError(view, handler, error);
            WebViewInstrumentation.onReceivedSslError(view, handler, error);
        }
    }
}
