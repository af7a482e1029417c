/*
 * Pass-through page that rebuilds its routed url and appType into a custom-scheme link, hands it
 * to RouteNavigator and closes at once, showing nothing itself.
 */
package com.cyvonex.vipenglish.aicourse.activity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.base.view.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.RouteNavigator;

/**
 * AI 课跳转直播课中转页
 */
@Route(path = "/aicourse/root")
public class AiCourseLivingWebActivity extends BaseActivity {

    @Autowired(name = "url")
    public String targetUrl;

    @Autowired(name = "appType")
    public String appType;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        String url = null;
        try {
            // Encoding keeps the target's own ?, & and = from breaking the outer query, e.g.
            // a=1&b=2 becomes a%3D1%26b%3D2; appType is appended unencoded.
            url = URLEncoder.encode(targetUrl,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String jumpLink = "vkstudy://appengine/roomkit" +
                "?url=" + url +
                "&appType=" + appType +
                "&recodeCourse=yes";

        RouteNavigator.navigateTo(jumpLink, this);

        finish();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
