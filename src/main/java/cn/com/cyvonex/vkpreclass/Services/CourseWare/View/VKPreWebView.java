/*
 * A WebView set up in its constructor for HTML courseware: JavaScript and DOM storage are on,
 * media may autoplay, and the page is laid out at its own viewport width and then zoomed out to
 * fit.
 */
package cn.com.cyvonex.vkpreclass.Services.CourseWare.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view of an HTML courseware page (script, storage and media without a gesture).
 */
public class VKPreWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public VKPreWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    /** The page's client; null leaves the default. */
    public void setWebClient(WebViewClient client) {
        // Passing null installs a plain WebViewClient, which keeps link navigation inside this
        // view instead of handing it to another app.
        setWebViewClient(client == null ? new WebViewClient() : client);
    }
}
