/*
 * WebView base for slide pages: init turns on JavaScript, DOM storage, wide viewport, zoom and
 * file access, turns caching off and starts from an empty page. loadJs runs script on the view's
 * thread, clear tears the view down for good, and each loadUrl call is reported to
 * WebViewInstrumentation before loading.
 */
package com.cyvonex.sdk.falcon.ppt.view.webppt;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.WebViewInstrumentation;

@Instrumented
public class LiveWebView extends WebView {
    private static final String TAG = "LiveWebView";

    public LiveWebView(Context context) {
        super(context);
        init();
    }

    public LiveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // These setters exist only from the API levels checked here (17 and 19); content debugging
        // is enabled only when the app is built debuggable.
        if (Build.VERSION.SDK_INT >= 17) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT > 18) { // KITKAT: 19
            if ((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                setWebContentsDebuggingEnabled(true);
            }
        }
        settings.setLoadsImagesAutomatically(true);
        // Removes any objects bound under these names, which some older system WebViews register
        // on their own, so page script cannot reach them.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
        loadData("", "text/html", "UTF-8");
    }

    public void clear() {
        loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
        clearCache(true);
        clearHistory();
        clearFormData();
        // destroy ends the WebView, so no method may be called on this instance afterwards;
        // DynamicSlideView.release blanks the page while keeping the view usable.
        destroy();
    }

    public void loadJs(final String script) {
        // Posting queues the script on the view's message queue, so loadJs can be called from any
        // thread, such as a JavaScript bridge callback.
        post(new Runnable() {
            @Override
            public void run() {
                // Below API 19 evaluateJavascript is unavailable, so the script goes through
                // loadUrl and must then be a javascript: URL.
                if (Build.VERSION.SDK_INT < 19) {
                    loadUrl(script);
                } else {
                    evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            new StringBuilder().append("evaluateJavascript onReceiveValue: value=").append(value);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        WebViewInstrumentation.loadUrlInOverride(this, url);
        super.loadUrl(url);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling super means this view does not scroll or zoom on touch
        // itself and leaves the touch stream to its parent.
        return false;
    }
}
