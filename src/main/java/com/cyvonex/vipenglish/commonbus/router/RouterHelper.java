/*
 * Maps app route strings to screens. navigation strips any query part and sends known app paths,
 * with or without the scheme prefix, to the home screen with a tab index. It hands vkalert routes
 * to VkAlertLauncher, opens http URLs through the browser route, and returns false for anything
 * else. buildRouterUrl builds the scheme form that those checks expect, and the class registers
 * itself as UrlRouter's helper class.
 */
package com.cyvonex.vipenglish.commonbus.router;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Map;

import unnamed.EventTracker;
import unnamed.UrlRouter;
import unnamed.VkAlertLauncher;

/**
 * 路由表
 */
public class RouterHelper {

    static {
        // Runs on first use of the class; init() repeats the assignment so callers can force
        // registration explicitly.
        UrlRouter.helperClassName = RouterHelper.class.getName();
    }

    /**  scheme */
    private static final String SCHEME_NAME = "vipenglish";
    private static final String SCHEME = SCHEME_NAME + ":/";

    /** group */
    public static final String G_MODULE = "/app/";

    /**  module */
    public static final String M_HOME = G_MODULE + "home";
    public static final String M_MINE = G_MODULE + "mine";
    public static final String M_LIGHTCOFFEE = G_MODULE + "lightcoffee";
    public static final String M_THICKCOFFEE = G_MODULE + "thickcoffee";
    public static final String M_AITALKING = G_MODULE + "aitalking";
    public static final String M_BROWSER = G_MODULE + "browser";

    public static void init() {
        UrlRouter.helperClassName = RouterHelper.class.getName();
    }

    private static String getSuffixRouter(String path) {
        return SCHEME + path;
    }


    public static String buildRouterUrl(String route, Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        if(!route.startsWith(SCHEME_NAME)) {
            builder.append(SCHEME_NAME).append(":").append("/");
        }
        builder.append(route);

        if(params != null) {
            boolean isFirst = true;
            for(Map.Entry<String, String> next : params.entrySet()) {
                builder.append(isFirst ? "?" : "&").append(next.getKey()).append("=").append(next.getValue());
                isFirst = false;
            }
        }

        return builder.toString();
    }

    @SuppressLint("WrongConstant")
    public static boolean navigation(String router, @Nullable Context context)  {
        // A null or empty route is tracked as a failure; every other route is tracked before
        // matching.
        if(TextUtils.isEmpty(router)) {
            EventTracker.track("app_engine_router_fail", "本地路由null");
            return false;
        }
        EventTracker.track("app_engine_router", router);
        
        // 剔除 ? 参数
        int queryStart = router.indexOf("?");
        String routerFormat;
        // Index 0 is excluded, so a route that starts with "?" is matched whole; -1 means there is
        // no query.
        if(queryStart > 0) {
            routerFormat = router.substring(0, queryStart);
        } else {
            routerFormat = router;
        }

        // Lightcoffee, thickcoffee, aitalking and mine select home tabs 0, 1, 2 and 3.
        if(getSuffixRouter(M_LIGHTCOFFEE).equals(routerFormat)|| M_LIGHTCOFFEE.equals(routerFormat)) {
            UrlRouter.getInstance().build(M_HOME)
                    .withInt("index", 0)
                    .navigation();
            return true;
        }

        if(getSuffixRouter(M_THICKCOFFEE).equals(routerFormat)|| M_THICKCOFFEE.equals(routerFormat)) {
            UrlRouter.getInstance().build(M_HOME)
                    .withInt("index", 1)
                    .navigation();
            return true;
        }

        if(getSuffixRouter(M_MINE).equals(routerFormat)|| M_MINE.equals(routerFormat)) {
            UrlRouter.getInstance().build(M_HOME)
                    .withInt("index", 3)
                    .navigation();
            return true;
        }

        if(getSuffixRouter(M_AITALKING).equals(routerFormat)|| M_AITALKING.equals(routerFormat)) {
            UrlRouter.getInstance().build(M_HOME)
                    .withInt("index", 2)
                    .navigation();
            return true;
        }

        if(getSuffixRouter("/common/vkalert").equals(routerFormat)
                || "/common/vkalert".equals(routerFormat)) {
            // Receives the full route with its query and the context, which may be null.
            VkAlertLauncher.launch(router, context);
            return true;
        }

        if(router.startsWith("http")) {
            // The web page reads its "url" extra as it is (no decoding), as from every other caller.
            UrlRouter.getInstance().build(M_BROWSER)
                    .withString("url", router)
                    .navigation();
            return true;
        }
        // Unmatched routes end here; only the empty case tracked a failure event.
        return false;
    }
}
