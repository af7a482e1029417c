/*
 * Shows one web courseware page with a retry overlay. loadUrl copies the signed-in user's and
 * kid's cookies into CookieManager for the URL, attaches the page client and loads the page. The
 * inner client hides the failure overlay when a page starts, and shows it and reports "fail" on a
 * main-frame error. On finish it reports "success" only if the overlay is still hidden, and the
 * retry button reloads. clear tears the web view down for good, after which null checks turn
 * pause, resume, retry and the page load into no-ops.
 */
package cn.com.cyvonex.vkpreclass.Services.CourseWare.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.com.cyvonex.vkpreclass.R;
import cn.com.cyvonex.vkpreclass.datastatis.DataStatisHelper;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.WebViewInstrumentation;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.study.database.bean.LoginInfo;

import unnamed.UserInfoManager;

@Instrumented
public class VKPreDynamicCourseView extends FrameLayout implements View.OnClickListener {

    private Context context;
    private RelativeLayout rl_course_fail;
    private FrameLayout fl_course;
    private VKPreWebView wv_course;
    private Button btn_course_retry;
    private CookieManager cookieManager;
    private VKPreDynamicWebClient webClient;

    public VKPreDynamicCourseView(Context context){
        super(context);
        this.context = context;
        init();
    }

    private void init(){
        XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.vk_pre_dynamic_layout, this);
        rl_course_fail = findViewById(R.id.rl_course_fail);
        fl_course = findViewById(R.id.fl_course);
        btn_course_retry = findViewById(R.id.btn_course_retry);
        // Built with the application context and added in code to fl_course, which clear later
        // removes it from.
        wv_course = new VKPreWebView(context.getApplicationContext(), null);
        fl_course.addView(wv_course);
        rl_course_fail.setVisibility(GONE);
        btn_course_retry.setOnClickListener(this);
        // Created here but attached only in loadUrl, so no page events reach it before the first
        // load.
        webClient = new VKPreDynamicWebClient();
    }

    /**
     * Cookies are written in order: each login cookie, then isFromApp=1, then each kid reset
     * cookie and finally the kid cookie. A cookie name set twice keeps whichever value is written
     * later.
     */
    private void setCookie(String url) {
        CookieSyncManager.createInstance(context.getApplicationContext());
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        UserInfoManager userInfoManager = UserInfoManager.INSTANCE;
        LoginInfo loginInfo = userInfoManager.getLoginInfo();
        com.cyvonex.study.database.bean.Kids kids=userInfoManager.getKids();
        if (loginInfo != null) {
            // The isFromApp cookie is added only when the login info has a cookie list, even an
            // empty one.
            if(loginInfo.getSetCookies()!=null) {
                for (int i = 0; i < loginInfo.getSetCookies().size(); i++) {
                    cookieManager.setCookie(url, loginInfo.getSetCookies().get(i).getSetCookie());
                    // Each cookie is flushed right after it is written, rather than once at the
                    // end.
                    cookieManager.flush();
                }
                cookieManager.setCookie(url, "isFromApp=1;");
                cookieManager.flush();
            }
        }
        if(kids!=null){
            // The single kid cookie is written only inside this branch, after the reset list.
            if(kids.getReSetCookies()!=null){
                for(int i=0;i<kids.getReSetCookies().size();i++){
                    cookieManager.setCookie(url, kids.getReSetCookies().get(i).getSetCookie());
                    cookieManager.flush();
                }
                cookieManager.setCookie(url, kids.getSetCookies().getSetCookie());
                cookieManager.flush();
            }
        }
    }

    public void clear(){
        if (wv_course != null) {
            // A blank page is loaded and then stopped, so the old page is not left loading while
            // its clients are cleared.
            wv_course.loadUrl("about:blank");
            wv_course.stopLoading();
            wv_course.removeAllViewsInLayout();
            if(!(wv_course instanceof WebView)){
                wv_course.setWebViewClient(null);
            }else{
                WebViewInstrumentation.setsetWebViewClient(wv_course,null);
            }
            wv_course.setWebClient(null);
            CookieSyncManager.getInstance().stopSync();
            wv_course.getSettings().setJavaScriptEnabled(false);//禁用JavaScript
            wv_course.clearCache(true);//清理缓存
            wv_course.clearFormData();//清除表单数据
            wv_course.clearMatches();//清除网页搜索高亮匹配内容
            wv_course.clearSslPreferences();//清除SSL偏好设置
            wv_course.clearDisappearingChildren();
            wv_course.clearHistory();
            wv_course.clearAnimation();
            // Dropping webClient means a later loadUrl has no client to attach.
            webClient = null;
            if (this.fl_course != null) {
                this.fl_course.removeView(wv_course);
            }
            // The web view is destroyed only after its removal from fl_course, and the field is
            // then nulled so every other method skips it.
            wv_course.destroy();
            wv_course = null;
        }
        webClient = null;
        // This also removes the inflated layout, so the failure overlay and retry button are gone
        // too.
        removeAllViews();
    }


    public void loadUrl(String url) {
        // Cookies are set before loading so the first request carries them. This still runs after
        // clear, when the load itself is skipped.
        setCookie(url);
        if (null != wv_course) {
            wv_course.setWebClient(webClient);
            wv_course.loadUrl(url);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, VKPreDynamicCourseView.class);
        if (v.getId() == R.id.btn_course_retry) {
            if (wv_course != null) {
                // The reload triggers onPageStarted, which hides the failure overlay again; the
                // "reload" event is logged with the web view's current URL.
                wv_course.reload();
                DataStatisHelper.trackLoadHtml(wv_course.getUrl(),"reload");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    public void onWebViewPause(){
        if (wv_course != null) {
            wv_course.onPause();
        }
    }

    public void onWebViewResume(){
        if (wv_course != null) {
            wv_course.onResume();
        }
    }

    @Instrumented
    public class VKPreDynamicWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Hiding the overlay at each start means it reflects only the current load.
            if (null != rl_course_fail) {
                rl_course_fail.setVisibility(GONE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            WebViewInstrumentation.webViewPageFinished(view, url);
            super.onPageFinished(view, url);
            // onPageFinished also runs after a failed load, so the visible overlay is what stops a
            // failure from being counted as a success.
            if (null != rl_course_fail && rl_course_fail.getVisibility() != VISIBLE) {
                DataStatisHelper.trackLoadHtml(url,"success");
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            WebViewInstrumentation.onReceivedError(view, request, error);
            super.onReceivedError(view, request, error);
            // Subresource errors are ignored; only a failure of the page itself shows the overlay
            // and is reported.
            if (request.isForMainFrame()) {
                DataStatisHelper.trackLoadHtml(request.getUrl()+"","fail");
                if (null != rl_course_fail) {
                    rl_course_fail.setVisibility(VISIBLE);
                }
            }
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            // HTTP error statuses are only forwarded and do not show the overlay.
            WebViewInstrumentation.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // This older error callback only forwards to the instrumentation and never shows the
            // overlay.
            super.onReceivedError(view, errorCode, description, failingUrl);
            WebViewInstrumentation.onReceivedError(view,errorCode,description,failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // WebViewClient's default cancels the request on an SSL error, and nothing here shows
            // the overlay for it.
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            WebViewInstrumentation.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }
}
