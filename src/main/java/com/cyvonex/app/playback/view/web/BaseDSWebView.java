/*
 * WebView base that applies JavaScript-oriented settings in its constructor and offers helpers to
 * run scripts. callJs posts each script to the view's UI queue and then runs it. On API 18 and
 * below it uses a javascript: URL through loadUrl; above that it uses evaluateJavascript and logs
 * the result. callJsWithoutPost runs a script at once without logging. release clears and destroys
 * the view, and every loadUrl, script URLs included, is reported to the instrumentation before
 * loading.
 */
package com.cyvonex.app.playback.view.web;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.WebViewInstrumentation;

import unnamed.LogUtil;

/**
 * Web显示的View
 *
 * @Description: 抽象出的WebView基础类
 */
@Instrumented
public class BaseDSWebView extends WebView {
    /**
     * Delegating keeps initSettings on every constructor path.
     */
    public BaseDSWebView(Context context) {
        this(context, null);
    }

    public BaseDSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    /**
     * Caching is off so each load fetches fresh content, remote debugging follows the app's
     * debuggable flag, and file URLs may not read other files or origins.
     */
    private void initSettings() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets page media start without a user tap.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setLoadsImagesAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setWebContentsDebuggingEnabled(
                    (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        // Removes any JavaScript interfaces registered under these three names, leaving only those
        // added later, such as by subclasses.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * Logs the script result at info level.
     */
    public void callJs(final String script) {
        callJs(script, true);
    }

    /**
     * 不经post直接执行脚本，需在UI线程调用
     */
    public void callJsWithoutPost(final String script){
        // evaluateJavascript needs API 19, so older versions load the script as a URL; the result
        // is discarded.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            loadUrl(script);
        } else {
            evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        }
    }

    /**
     * Posting lets this be called from any thread and keeps scripts in call order; debug picks
     * info or verbose logging of script and result, and the API 18 path logs nothing.
     */
    public void callJs(final String script, final boolean debug) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(script);
                }
            });
        } else {
            post(new Runnable() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                public void run() {
                    evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            if (debug) {
                                LogUtil.info("evaluateJavascript", script + "\n" + value);
                            } else {
                                LogUtil.verbose("evaluateJavascript", script + "\n" + value);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Loading an empty page first stops the current content; destroy comes last because the view
     * must not be used afterwards, including by these calls.
     */
    public void release() {
        loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        clearCache(true);
        clearHistory();
        clearFormData();
        removeAllViews();
        destroy();
    }

    /**
     * Reported before the superclass loads it; on API 18 and below this also covers every callJs
     * script.
     */
    @Override
    public void loadUrl(String url) {
        WebViewInstrumentation.loadUrlInOverride(this, url);
        super.loadUrl(url);
    }
}
