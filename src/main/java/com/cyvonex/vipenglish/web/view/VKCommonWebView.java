/*
 * A WebView subclass that sets up pages for the host app and clears its own state when destroyed.
 * Callers invoke setting once with the host activity. It installs the listeners and URL
 * interceptor, turns on JavaScript, DOM storage, databases, zoom, wide viewport and single-column
 * layout, and can then write the default cookies. Cookies flow from the private setCookies, which
 * builds a map of three values, into the public setCookies(Map). That method writes each entry for
 * two fixed domains and an optional override server, then persists them.
 */
package com.cyvonex.vipenglish.web.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;

import com.rennoria.sdk.agent.engine.external.FastJsonInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.cyvonex.libs.hyper.FinishListener;
import com.cyvonex.libs.hyper.LoadingListener;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.libs.hyper.webview.UrlInterceptor;
import com.cyvonex.vipenglish.account.AccountAccessor;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppContextHolder;
import unnamed.AppEnvironment;
import unnamed.CookieConfig;
import unnamed.DeviceInfoProvider;
import unnamed.WebRequest;

@Instrumented
public class VKCommonWebView extends HyperWebView {

    public VKCommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removes cache, history, form data, find matches, SSL choices, animations and child views
     * before handing off to the superclass. super.destroy must stay last, since the view cannot be
     * used once it has run.
     */
    @Override
    public void destroy() {
        clearCache(true);
        clearHistory();
        clearFormData();
        clearMatches();
        clearSslPreferences();
        clearDisappearingChildren();
        clearAnimation();
        // Loading a blank page replaces the current document, so the old page is unloaded before
        // teardown.
        loadUrl("about:blank");
        removeAllViews();
        freeMemory();
        super.destroy();

    }

    /**
     * hostActivity may be null, and then the finish listener does nothing. When withCookies is
     * true, the default cookie set is written after all settings are applied.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setting(final Activity hostActivity, boolean withCookies) {
        getSettings().setAllowFileAccess(true);
        // File URLs can still load, but scripts in file pages cannot read other files or reach
        // other origins.
        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);

        setLoadingListener(new LoadingListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
            }
        });

        // When the page signals it is finished, the host activity is closed, if one was given.
        setFinishListener(new FinishListener() {
            @Override
            public void onFinish() {
                if (hostActivity != null) {
                    hostActivity.finish();
                }
            }
        });
        // Returns each request unchanged, so no URL is rewritten or blocked.
        setUrlInterceptor(new UrlInterceptor() {
            @Override
            public WebRequest process(WebRequest request) {
                return request;
            }
        });
        clearCache(true);
        clearHistory();
        getSettings().setDatabaseEnabled(true);
        requestFocus();
        AppContextHolder.getContext().getCacheDir().getAbsolutePath();
        getSettings().setJavaScriptEnabled(true);
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setDomStorageEnabled(true);
        getSettings().setLoadWithOverviewMode(false);
        getSettings().setDisplayZoomControls(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        final WebSettings settings = getSettings();
        settings.setTextZoom(100);
        // setMediaPlaybackRequiresUserGesture only exists from API 17, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            settings.setMediaPlaybackRequiresUserGesture(false);   // no user 网页视频自动播放
        settings.setUseWideViewPort(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Mixed content modes exist from API 21. Compatibility mode lets an HTTPS page load some
        // HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        }
        if (withCookies)
            setCookies();
    }

    /**
     * Each entry becomes the string key=value followed by a template with Domain, Path=/, the
     * expiry from CookieConfig and Version=1. For example, isFromApp mapped to "1" gives
     * "isFromApp=1;Domain=<domain>;Path=/;expires=<expiry>;Version=1;". Values are joined as
     * strings, so a null value becomes the text "null".
     */
    public void setCookies(Map<String, Object> map) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String dotCyvonexQaUrl = ".service-qa.example";
        String cookieTemplateQa = ";Domain=" + dotCyvonexQaUrl + ";Path=/;expires=" + CookieConfig.Companion.getExpires() + ";Version=1;";
        String dotCyvonexUrl = ".service.example";
        String cookieTemplate = ";Domain=" + dotCyvonexUrl + ";Path=/;expires=" + CookieConfig.Companion.getExpires() + ";Version=1;";

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            cookieManager.setCookie(dotCyvonexQaUrl, entry.getKey() + "=" + entry.getValue() + cookieTemplateQa);
            cookieManager.setCookie(dotCyvonexUrl, entry.getKey() + "=" + entry.getValue() + cookieTemplate);
            // The app's local-server setting: its server gets the same cookies.
            if (AppEnvironment.INSTANCE.getServerOverride() != null) {
                // This cookie has no Domain attribute, so it stays bound to the override URL's own
                // host.
                cookieManager.setCookie(AppEnvironment.INSTANCE.getServerOverride(), entry.getKey() + "=" + entry.getValue() + ";Path=/;expires=" + CookieConfig.Companion.getExpires() + ";Version=1;");
            }
        }

        // Below API 21, cookies are persisted through CookieSyncManager. Newer devices use flush
        // to write them to storage right away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }
    }

    private void setCookies() {
        Map<String, Object> map = new HashMap<>();
        map.put("isFromApp", "1");
        map.put("appEnv", FastJsonInstrumentation.toJSONString(new DeviceInfoProvider().getInfo(getContext())));
        // The boxed result of isPaidSync is turned into text when the cookie string is built.
        map.put("userPayStatus", AccountAccessor.getInstance().isPaidSync());
        setCookies(map);
    }
}
