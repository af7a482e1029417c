/*
 * Base WebView that every constructor sets up through init(): JavaScript, DOM storage, zoom, file
 * access and no caching. clear() empties the view and then destroys it. loadJs runs a script on
 * the view's thread. Every loadUrl call is reported to instrumentation before it loads.
 */
package com.cyvonex.sdk.ppt.view.webppt;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.AttributeSet;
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

    private void init() {
        // Renders the view on a hardware layer.
        setLayerType(LAYER_TYPE_HARDWARE, null);

        WebSettings webSettings = getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowFileAccess(true);

        // Content is always fetched from the network and the cache is never used.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Lets page media start playing without a user tap, and only on API levels where the
        // setting exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        // Remote debugging of page content is turned on only for debuggable app builds, on API 19
        // and above.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webSettings.setLoadsImagesAutomatically(true);

        // Removes these interface names in case the platform registered them, so page script
        // cannot reach them.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");

        // Starts each instance on an empty HTML page.
        loadData("", "text/html", "UTF-8");
    }

    public void clear() {
        loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
        clearCache(true);
        clearHistory();
        clearFormData();
        // After destroy() this instance must not be used again.
        destroy();
    }

    public LiveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void loadJs(final String script) {
        // Posting lets callers run this from any thread, because evaluateJavascript must run on
        // the view's thread.
        post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    // Below KitKat the script goes through loadUrl, so it must be a javascript:
                    // URL there.
                    loadUrl(script);

                } else {
                    // The value the script returns is discarded.
                    evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            String.format("evaluateJavascript onReceiveValue: value=%s", value);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        /* [PaasSDK][ThirdTrace]Instrumentation of WebView ON */
WebViewInstrumentation.loadUrlInOverride(this, url);
/* [PaasSDK][ThirdTrace]Instrumentation of WebView OFF */
        super.loadUrl(url);
    }
}
