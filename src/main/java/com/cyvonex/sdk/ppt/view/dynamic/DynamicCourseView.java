/*
 * Wraps a web view that loads course pages and reports their progress to one WebLoadCallback.
 * loadWeb records the URL, starts a ten-second timeout on WebHandler and then navigates. The
 * WebClient callbacks cancel that timeout when the current page finishes. If the page never
 * finishes, the handler fires onPageTimeOut. Errors on the main page URL set isLoadFail, which
 * turns the next finish into onReload instead of onPageFinished. mUrl, urlList and isLoadFail are
 * shared state, written by loadWeb and the error callbacks and read by onPageFinished.
 */
package com.cyvonex.sdk.ppt.view.dynamic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;

import com.rennoria.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.cyvonex.libs.hyper.webview.HyperWebChromeClient;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.libs.hyper.webview.HyperWebViewClient;
import com.cyvonex.sdk.ppt.tracker.Tracker;
import com.cyvonex.playbacksdk.utils.L;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

@Keep
public class DynamicCourseView extends HyperWebView {
    /**
     * Message code that WebHandler treats as a load timeout; finishWaitCallback removes every
     * pending message with this code.
     */
    public static final int CASE_TIME_OUT = 10;
    /**
     * Timeout delay in milliseconds, 10 × 1000 = 10,000 ms, counted from the moment loadWeb calls
     * waitForCallback.
     */
    public static final int TIME_OUT = 10 * 1000;

    private WebHandler mHandler;

    private WebLoadCallback mLoadCallback;
    /**
     * Set by the error callbacks when the failing URL equals the page's current URL, and cleared
     * at each loadWeb; onPageFinished reads it to choose between onReload and onPageFinished.
     */
    private boolean isLoadFail;
    /**
     * URL of the latest loadWeb; onPageFinished ignores finishes for any other URL that loadWeb
     * has seen before.
     */
    private String mUrl;
    /**
     * Every distinct URL ever passed to loadWeb, kept without duplicates and never cleared, so a
     * late finish for an earlier URL can be told apart from a page loadWeb never requested.
     */
    private ArrayList<String> urlList = new ArrayList();

    public DynamicCourseView(Context context) {
        this(context, null);
    }

    public DynamicCourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Cancels all pending timeouts at once, so onPageTimeOut is not reported after the page has
     * finished.
     */
    private void finishWaitCallback() {
        mHandler.removeMessages(CASE_TIME_OUT);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // The handler is built with no looper argument, so it binds to the looper of the thread
        // running the constructor, and timeouts are delivered on that thread.
        mHandler = new WebHandler(this);
        WebSettings webSettings = getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);


        // Compatibility mode lets an HTTPS page load some insecure subresources, as the platform
        // decides.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // 8388608 bytes is 8 × 1024 × 1024, an 8 MiB application cache.
        webSettings.setAppCacheMaxSize(8388608L);
        webSettings.setAppCachePath(getContext().getApplicationContext().getCacheDir().getAbsolutePath() + "appCache/");
        webSettings.setAppCacheEnabled(true);

        webSettings.setDatabasePath(getContext().getApplicationContext().getCacheDir().getAbsolutePath() + "databaseCache/");
        webSettings.setDatabaseEnabled(true);

        // Both clients are inner classes that read and write this view's load state.
        setWebViewClient(new WebClient());
        setWebChromeClient(new WebChromeClient());
    }

    private void loadUrlTimeOut() {
        if (mLoadCallback != null) {
            mLoadCallback.onPageTimeOut();
        }

    }

    @Override
    public void loadUrl(String url) {
        // On KitKat and later the string is run as JavaScript in the current page rather than
        // navigated to, so page loads go through loadWeb, which calls super.loadUrl directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(url, null);
        } else {
            super.loadUrl(url);
        }
    }

    public void loadWeb(String url) {
        isLoadFail = false;
        if (!urlList.contains(url)) {
            urlList.add(url);
        }

        // mUrl is set first because waitForCallback hands it to the handler for tracking. The
        // timer starts before navigation, so a load that never calls back still times out.
        mUrl = url;
        L.d("Lemon", "loadWeb    " + url);

        waitForCallback();
        super.loadUrl(url);

        if (mLoadCallback != null) {
            mLoadCallback.onLoadWeb(url);
        }
    }

    /**
     * Blanks the page with empty HTML, clears the cache including disk files, clears history and
     * form data, then removes child views; it does not touch the timeout handler or the load
     * callback.
     */
    public void release() {
        loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        clearCache(true);
        clearHistory();
        clearFormData();
        removeAllViews();
    }


    public void setLoadCallback(WebLoadCallback callback) {
        mLoadCallback = callback;
    }

    /**
     * Each call posts another delayed message without removing earlier ones. For example, two
     * loadWeb calls 3 s apart post timeouts at 10 s and 13 s, and a finish for the current URL
     * cancels both.
     */
    public void waitForCallback() {
        Tracker.trackEvent(mUrl, "load_timer", "add");
        mHandler.setUrl(mUrl);
        mHandler.sendEmptyMessageDelayed(CASE_TIME_OUT, TIME_OUT);
    }

    /**
     * Receives load progress: onReload follows a finish of the current URL after an error on it,
     * and onPageTimeOut follows ten seconds without such a finish.
     */
    public interface WebLoadCallback {
        void onLoadWeb(String url);

        void onPageStarted();

        void onPageFinished();

        void onReceivedError();

        void onReload();

        void onPageTimeOut();
    }

    @Instrumented
    public static class WebHandler extends Handler {
        /**
         * A soft reference, so a pending delayed message does not keep the view strongly
         * reachable. Once the reference is cleared, the handler drops its remaining timeouts.
         */
        public SoftReference<DynamicCourseView> sf;
        /**
         * URL from the latest waitForCallback, used only to tag the tracker event when the timeout
         * fires.
         */
        private String mUrl;

        private WebHandler(DynamicCourseView view) {
            sf = new SoftReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // Begin and end must pair on every exit, which is why the early return also calls
            // handlerMessageEnd.
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            super.handleMessage(msg);
            DynamicCourseView view = sf.get();
            if (view == null) {
                this.removeMessages(CASE_TIME_OUT);
                AsynchronousInstrumentation.handlerMessageEnd();
                return;
            }
            switch (msg.what) {
                case CASE_TIME_OUT:
                    Tracker.trackEvent(mUrl, "load_timer", "remove");
                    view.loadUrlTimeOut();
                    break;

                default:
                    break;
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }

        public void setUrl(String url) {
            this.mUrl = url;
        }
    }


    public class WebClient extends HyperWebViewClient {
        private WebClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            L.d("Lemon", "course onPageFinished--------> url  " + url);
            // A finish for a URL loaded earlier but no longer current is stale, so it must neither
            // cancel the current timeout nor notify the callback.
            if (urlList.contains(url) && !mUrl.equals(url)) {
                return;
            }
            finishWaitCallback();
            L.d("Lemon", "course onPageFinished--------> isLoadFail  " + isLoadFail);

            // Here a listed URL is the current one: a flagged error turns the finish into
            // onReload, otherwise it reports onPageFinished. A URL never passed to loadWeb, for
            // example one reached by a redirect, always reports onPageFinished.
            if(urlList.contains(url)){
                if (isLoadFail) {
                    if (mLoadCallback != null)
                        mLoadCallback.onReload();
                }else{
                    L.e("course onPageFinished---loadFail----->");
                    if (mLoadCallback != null)
                        mLoadCallback.onPageFinished();
                }
            }else{
                L.e("course onPageFinished-------->");
                if (mLoadCallback != null)
                    mLoadCallback.onPageFinished();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mLoadCallback != null)
                mLoadCallback.onPageStarted();
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only errors on the main page's URL count, so subresource failures are ignored. This
            // variant only sets the flag and does not call onReceivedError.
            if (view.getUrl() != null && view.getUrl().equals(request.getUrl().toString())) {
                isLoadFail = true;
            }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (view.getUrl() != null && view.getUrl().equals(request.getUrl().toString())) {
                isLoadFail = true;
                L.d("Lemon", "course onReceivedHttpError-------->   errorResponse" + errorResponse.getStatusCode());
                // The tracker event is tagged with the response encoding, while the status code
                // only goes to the log.
                Tracker.trackEvent(request.getUrl().toString(), "onReceivedHttpError", "fail:onReceivedHttpError_" + errorResponse.getEncoding());
                if (mLoadCallback != null)
                    mLoadCallback.onReceivedError();
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Legacy error callback; super and the flag apply only when the failure is on the
            // current page URL.
            if (view.getUrl() != null && view.getUrl().equals(failingUrl)) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                isLoadFail = true;
                if (mLoadCallback != null)
                    mLoadCallback.onReceivedError();
                L.e("course onReceivedError-------->");
            }

        }
    }


    /**
     * Adds no behaviour beyond HyperWebChromeClient; onReceivedTitle only delegates to it.
     */
    public class WebChromeClient extends HyperWebChromeClient {
        private WebChromeClient() {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }


}
