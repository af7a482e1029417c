package cn.com.cyvonex.libs.hybooster.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import cn.com.cyvonex.libs.hybooster.mapping.UrlMapping;

import java.util.Map;

/**
 * WebView that loads a page from its installed offline package when a router table maps it.
 */
public class HyBoosterWebView extends WebView {

    public HyBoosterWebView(Context context) {
        super(context);
        init();
    }

    public HyBoosterWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HyBoosterWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setAllowFileAccess(true);
    }

    @Override
    public void loadUrl(String url) {
        // mapping returns the URL unchanged while HyBooster has no context, so loading before init
        // still reaches the network URL.
        super.loadUrl(UrlMapping.mapping(url));
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(UrlMapping.mapping(url), additionalHttpHeaders);
    }
}
